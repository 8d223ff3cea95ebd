/*
 * Keeps three process-wide sets of action names in a lazily built singleton; the add methods fill
 * them and the getters hand out the live sets themselves, not copies.
 */
package com.xyz.event.filter;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The registered event actions: every reportable one, and those reported at once or stored for a
 * delayed upload (EventReporter reads them).
 */
public class EventRegistry {
    /**
     * Volatile, so the double-checked locking in getInstance lets other threads see a fully built
     * registry.
     */
    private static volatile EventRegistry instance;

    /**
     * Copy-on-write sets let a reader iterate while another thread adds; adding an action already
     * present changes nothing.
     */
    private final Set<String> registeredEvents = new CopyOnWriteArraySet<>();
    private final Set<String> instantEvents = new CopyOnWriteArraySet<>();
    private final Set<String> delayEvents = new CopyOnWriteArraySet<>();

    public static EventRegistry getInstance() {
        if (instance == null) {
            synchronized (EventRegistry.class) {
                if (instance == null) {
                    instance = new EventRegistry();
                }
            }
        }
        return instance;
    }

    public void addEvent(String action) {
        registeredEvents.add(action);
    }

    public void addInstantEvent(String action) {
        instantEvents.add(action);
    }

    public void addDelayEvent(String action) {
        delayEvents.add(action);
    }

    public Set<String> getRegisteredEvents() {
        return registeredEvents;
    }

    public Set<String> getInstantEvents() {
        return instantEvents;
    }

    public Set<String> getDelayEvents() {
        return delayEvents;
    }
}
