// Stand-in for Fabric API's KeyBindingHelper: adds a mod's key binding to the game's, which the host keeps here.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.class_304;

public final class KeyBindingHelper {
    /** The key bindings the mods added, for the host to press; it empties them before the game starts anew. */
    public static final List<class_304> REGISTERED = new CopyOnWriteArrayList<>();

    public static class_304 registerKeyBinding(class_304 keyBinding) {
        REGISTERED.add(keyBinding);
        return keyBinding;
    }
}
