/*
 * Shows a cover image on a white screen and moves on to MainMenu either when the image is tapped
 * or on the clock's third tick. $define builds the centred image button and a 1500 ms clock, and
 * dispatchEvent passes the clock's Timer and the image's Click events on. Both end in openMenu,
 * which stops the clock, starts the menu and finishes the splash.
 */
package com.quarimex.sketchmate;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.crashlytics.android.Crashlytics;
import com.quarimex.AlternateJavaBridgelib.components.Component;
import com.quarimex.AlternateJavaBridgelib.components.HandlesEventDispatching;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.Button;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.Clock;
import com.quarimex.AlternateJavaBridgelib.components.altbridge.HorizontalArrangement;
import com.quarimex.AlternateJavaBridgelib.components.events.EventDispatcher;

public class Splash extends BaseForm implements HandlesEventDispatching {
    
    
    ///////////////// COMPONENTS /////////////////////
    private Button image;
    private Clock splashtimer;
    private int ticks = 0;
    ////////////////// END FIELD DECLARATIONS ////////

    
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Crashlytics is started once the activity exists, so crashes from here on are reported.
        Crashlytics.start(this);
    }
    
    @Override
    protected void $define() {
        BackgroundColor(Component.COLOR_WHITE);
        HorizontalArrangement ha = new HorizontalArrangement(this);
        ((LinearLayout) ha.getView()).setGravity(Gravity.CENTER);
        ha.setMultipliers(1.0, 1.0);
        image = new Button(ha);
        image.Image("sketch_cover");
        
        splashtimer = new Clock(this);
        splashtimer.TimerEnabled(true);
        // With the timer enabled and a 1500 ms interval, ticks come about every 1.5 s from here
        // until openMenu disables it.
        splashtimer.TimerInterval(1500);
        splashtimer.TimerToggleOnStopResume(true);
        
        EventDispatcher.registerEventForDelegation(this, "timerfires", "Timer");
        EventDispatcher.registerEventForDelegation(this, "timerfires2", "Click");
    }
    
    
    
    ///////////////// Form methods //////////////////////////
    @Override
    public boolean dispatchEvent(Component component, String componentName, String eventName, Object[] params) {
        if (component.equals(splashtimer)) {
            if (eventName.equals("Timer")) {
                timerFired();
                return true;
            }
        }
        if (component.equals(image)) {
            if (eventName.equals("Click")) {
                openMenu();
                return true;
            }
        }
        
        return false;
    }
    
    ////////////////// END FORM METHODS //////////////////
    
    
    
    
    //////////////// DEFINED METHODS /////////////////////
    private void openMenu() {
        // Stopping the clock first keeps a tick that comes in after a tap from calling openMenu a
        // second time.
        splashtimer.TimerEnabled(false);
        Intent intent = new Intent(Splash.this, MainMenu.class);
        startActivity(intent);
        FadeToActivity(false);
        finish();
    }
    
    private void timerFired() {
        // Ticks 0 and 1 are skipped, so the menu opens on the third tick. At 1500 ms
        // per tick that is about 4.5 s.
        if (ticks > 1) {
            openMenu();
            splashtimer.TimerEnabled(false);
        }
        
        // Counting after the test means the first tick sees 0, the second 1 and the third 2, the
        // first value above 1.
        ticks++;
    }
    
}
