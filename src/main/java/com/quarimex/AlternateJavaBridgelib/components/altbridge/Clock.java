/*
 * Repeats a Timer event on the main thread through a Handler that posts one Runnable back to
 * itself. Every setter goes through schedule, which cancels the pending tick and posts a fresh one
 * only while enabled and not paused; the form calls onStop and onResume, and onDestroy through its
 * destroy listeners, to pause, resume and disable it.
 */
package com.quarimex.AlternateJavaBridgelib.components.altbridge;

import android.os.Handler;
import android.os.Looper;

import com.quarimex.AlternateJavaBridgelib.components.Component;
import com.quarimex.AlternateJavaBridgelib.components.events.EventDispatcher;

/**
 * Fires "Timer" every interval while enabled. It stops for good when its form is destroyed.
 */
public class Clock implements Component, OnDestroyListener {

    private final Form form;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int interval = 1000;
    private boolean enabled;
    private boolean toggleOnStopResume;
    private boolean stopped;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Reposting before dispatch lets a Timer handler that disables the clock or changes
            // the interval cancel or replace this very post.
            handler.postDelayed(this, interval);
            EventDispatcher.dispatchEvent(form, Clock.this, "Timer");
        }
    };

    public Clock(ComponentContainer container) {
        form = container.getRegistrar();
        form.registerForOnDestroy(this);
        form.registerClock(this);
    }

    public void TimerInterval(int interval) {
        this.interval = interval;
        schedule();
    }

    public int TimerInterval() {
        return interval;
    }

    public void TimerEnabled(boolean enabled) {
        this.enabled = enabled;
        schedule();
    }

    /**
     * When true the timer rests while its form is stopped and runs again on resume.
     */
    public void TimerToggleOnStopResume(boolean toggle) {
        toggleOnStopResume = toggle;
    }

    private void schedule() {
        // Removing first keeps at most one tick pending, and a new interval restarts the wait from
        // now.
        handler.removeCallbacks(tick);
        if (enabled && !stopped) {
            handler.postDelayed(tick, interval);
        }
    }

    void onStop() {
        if (toggleOnStopResume) {
            stopped = true;
            schedule();
        }
    }

    void onResume() {
        if (stopped) {
            stopped = false;
            schedule();
        }
    }

    @Override
    public void onDestroy() {
        TimerEnabled(false);
    }
}
