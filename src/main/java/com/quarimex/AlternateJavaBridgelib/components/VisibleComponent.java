/*
 * Base for visible components: keeps one Events.Event handler set through EventListener and leaves
 * width and height get/set to subclasses.
 */
package com.quarimex.AlternateJavaBridgelib.components;

import com.quarimex.AlternateJavaBridgelib.components.events.Events;

public abstract class VisibleComponent implements Component, EventListener {
    /**
     * Null until setEventListener runs; each later call replaces the previous handler.
     */
    protected Events.Event eventListener;

    protected VisibleComponent() {
    }

    public void setEventListener(Events.Event e) {
        this.eventListener = e;
    }

    public Events.Event getEventListener() {
        return this.eventListener;
    }

    public abstract void Width(int width);

    public abstract int Width();

    public abstract void Height(int height);

    public abstract int Height();
}
