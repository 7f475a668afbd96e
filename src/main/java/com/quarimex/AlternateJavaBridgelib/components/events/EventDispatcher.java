package com.quarimex.AlternateJavaBridgelib.components.events;

import com.quarimex.AlternateJavaBridgelib.components.Component;
import com.quarimex.AlternateJavaBridgelib.components.HandlesEventDispatching;
import com.quarimex.AlternateJavaBridgelib.components.VisibleComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes component events to the form they belong to. A form only gets the events it registered,
 * once per name it registered them under.
 */
public final class EventDispatcher {

    private static final Map<HandlesEventDispatching, Map<String, List<String>>> registrations =
            new IdentityHashMap<HandlesEventDispatching, Map<String, List<String>>>();

    private EventDispatcher() {
    }

    public static void registerEventForDelegation(HandlesEventDispatching form, String componentName,
            String eventName) {
        Map<String, List<String>> events = registrations.get(form);
        if (events == null) {
            events = new HashMap<String, List<String>>();
            registrations.put(form, events);
        }
        List<String> names = events.get(eventName);
        if (names == null) {
            names = new ArrayList<String>();
            events.put(eventName, names);
        }
        names.add(componentName);
    }

    /**
     * Drops every registration of the form; called when it is destroyed.
     */
    public static void removeDispatchDelegate(HandlesEventDispatching form) {
        registrations.remove(form);
    }

    /**
     * Hands the event to the component's own listener, then to the form once per registered name.
     * Returns true when the form handled it.
     */
    public static boolean dispatchEvent(HandlesEventDispatching form, Component component,
            String eventName, Object... args) {
        if (component instanceof VisibleComponent) {
            Events.Event listener = ((VisibleComponent) component).getEventListener();
            if (listener != null) {
                listener.eventDispatched(eventName, args);
            }
        }
        boolean handled = false;
        Map<String, List<String>> events = registrations.get(form);
        if (events != null && events.containsKey(eventName)) {
            for (String name : new ArrayList<String>(events.get(eventName))) {
                handled |= form.dispatchEvent(component, name, eventName, args);
            }
        }
        return handled;
    }
}
