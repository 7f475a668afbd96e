package com.quarimex.sketchmate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void startOpensSplashWhichOpensTheMenuOnTheThirdTick() {
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        assertTrue(Util.adInterface instanceof GoogleAd);
        assertTrue(start.isFinishing());
        Intent toSplash = shadowOf(start).getNextStartedActivity();
        assertEquals(Splash.class.getName(), toSplash.getComponent().getClassName());
        Splash splash = Robolectric.buildActivity(Splash.class, toSplash).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent toMenu = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainMenu.class.getName(), toMenu.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        MainMenu menu = Robolectric.buildActivity(MainMenu.class, toMenu).setup().get();
    }
}
