// Stand-in for Fabric API's Event: keeps its listeners in order and lets the host fire them all.
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }

    /** The host fires the event: each listener in the order it registered. */
    public void fire(Consumer<T> call) {
        listeners.forEach(call);
    }

    /** The host drops every listener before the game starts anew. */
    public void clear() {
        listeners.clear();
    }
}
