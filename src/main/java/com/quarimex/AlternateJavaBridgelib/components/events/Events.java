package com.quarimex.AlternateJavaBridgelib.components.events;

public final class Events {

    private Events() {
    }

    /**
     * A component's own listener: it gets every event of that component, registered or not.
     */
    public interface Event {
        void eventDispatched(String eventName, Object... args);
    }
}
