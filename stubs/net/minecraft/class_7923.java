// Stand-in for the game's class_7923 (Minecraft 1.20.1): the game's registries that the mod uses.
package net.minecraft;

public class class_7923 {
    public static final class_2378<class_3414> field_41172 = new class_2378<>();
}
