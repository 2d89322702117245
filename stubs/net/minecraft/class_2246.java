// Stand-in for the game's class_2246 (Minecraft 1.20.1): the game's blocks that the mod names.
package net.minecraft;

public class class_2246 {
    public static final class_2248 field_10124 = new class_2248("minecraft:air");
    /** The invisible light block. */
    public static final class_2248 field_31037 = new class_2248("minecraft:light");
}
