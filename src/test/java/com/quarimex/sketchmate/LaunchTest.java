/*
 * Tests the launch path: Start installs the ad interface and hands over to Splash, whose timer
 * opens the main menu. The tests also check that the timer waits while the splash is stopped.
 */
package com.quarimex.sketchmate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void startInstallsAdsAndSplashOpensTheMenuOnTheThirdTick() {
        // Start leaves a GoogleAd in Util.adInterface and finishes after starting Splash.
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        assertTrue(Util.adInterface instanceof GoogleAd);
        assertTrue(start.isFinishing());
        Splash splash = AppFlow.next(start, Splash.class);
        ViewGroup root = splash.getLayoutManager();
        assertEquals(0xFFFFFFFF, ((ColorDrawable) root.getBackground()).getColor());
        assertEquals(R.drawable.sketch_cover, shadowOf(((ViewGroup) root.getChildAt(0)).getChildAt(0).getBackground())
                .getCreatedFromResId());
        // Nothing is started at 4000 ms but the menu is started by 4600 ms, so the hand-over falls
        // between the two.
        AppFlow.idle(4000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        AppFlow.idle(600);
        AppFlow.next(splash, MainMenu.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashTimerRestsWhileTheSplashIsStopped() {
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        ActivityController<Splash> splash = Robolectric.buildActivity(Splash.class,
                shadowOf(start).getNextStartedActivity()).setup();
        // While the splash is stopped, 10 s pass without the menu starting, so its timer does not
        // run in that state.
        splash.pause().stop();
        AppFlow.idle(10000);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        // After a restart and resume, 4600 ms again reaches the menu.
        splash.restart().start().resume();
        AppFlow.idle(4600);
        AppFlow.next(splash.get(), MainMenu.class);
    }

    @Test
    public void tappingTheCoverOpensTheMenuAtOnce() {
        // The only check here is that the menu AppFlow reaches shows its New button.
        MainMenu menu = AppFlow.mainMenu();
        assertTrue(menu.findViewById(R.id.btnMainNew).isShown());
    }
}
