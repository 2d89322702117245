// Stand-in for the game's class_3675 (Minecraft 1.20.1): keyboard and mouse input.
package net.minecraft;

public class class_3675 {
    /** The kind of input a key code belongs to. */
    public enum class_307 {
        /** A keyboard key. */
        field_1668
    }
}
