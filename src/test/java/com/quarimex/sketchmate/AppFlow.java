package com.quarimex.sketchmate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * Moves through the app the way it joins its screens: each screen is started from the intent the
 * one before it sent.
 */
public final class AppFlow {

    private AppFlow() {
    }

    /** Start, then Splash with its cover tapped, then the main menu. */
    public static MainMenu mainMenu() {
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        Splash splash = next(start, Splash.class);
        ((android.view.ViewGroup) splash.getLayoutManager().getChildAt(0)).getChildAt(0).performClick();
        return next(splash, MainMenu.class);
    }

    /** The draw screen that the menu's Quick Canvas opens. */
    public static SketchMateDrawScreen quickCanvas(MainMenu menu) {
        menu.findViewById(R.id.btnMainQuickCanvas).performClick();
        return next(menu, SketchMateDrawScreen.class);
    }

    /** The screen that from started last, set up from that intent. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getLocalClassName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
