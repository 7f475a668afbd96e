package com.quarimex.AlternateJavaBridgelib.components;

/**
 * A form that receives the events registered for it with EventDispatcher.
 */
public interface HandlesEventDispatching {
    /**
     * Returns true when the event was handled.
     */
    boolean dispatchEvent(Component component, String componentName, String eventName, Object[] args);
}
