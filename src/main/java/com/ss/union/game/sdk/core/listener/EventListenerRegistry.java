/*
 * Keeps a single shared list of listeners and passes each event to all of them in the order they
 * were added.
 */
package com.ss.union.game.sdk.core.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners for the SDK's own events; every event reaches every listener added so far.
 */
public class EventListenerRegistry {

    private static final EventListenerRegistry INSTANCE = new EventListenerRegistry();

    /**
     * A copy-on-write list lets listeners be added while an event is being sent: the running loop
     * goes on over the list as it was when it began.
     */
    private final List<StringEventListener> listeners = new CopyOnWriteArrayList<>();

    public static EventListenerRegistry getInstance() {
        return INSTANCE;
    }

    public void addListener(StringEventListener listener) {
        // Null listeners are ignored, but the same listener added twice hears each event twice.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void notifyEvent(String first, String second) {
        for (StringEventListener listener : listeners) {
            listener.onEvent(first, second);
        }
    }
}
