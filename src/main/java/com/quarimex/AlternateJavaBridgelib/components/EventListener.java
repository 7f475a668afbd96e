/*
 * Contract for objects that accept an Events.Event as their event handler.
 */
package com.quarimex.AlternateJavaBridgelib.components;

import com.quarimex.AlternateJavaBridgelib.components.events.Events;

public interface EventListener {
    void setEventListener(Events.Event event);
}
