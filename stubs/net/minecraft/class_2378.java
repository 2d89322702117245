// Stand-in for the game's class_2378 (Minecraft 1.20.1): a registry, storing each entry by its identifier and refusing
// an identifier taken twice.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_2960, T> entries = new HashMap<>();

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        if (registry.entries.putIfAbsent(id, entry) != null) {
            throw new IllegalStateException("Identifier already registered: " + id);
        }
        return entry;
    }

    public T get(class_2960 id) {
        return entries.get(id);
    }
}
