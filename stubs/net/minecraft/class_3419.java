// Stand-in for the game's class_3419 (Minecraft 1.20.1): a sound category.
package net.minecraft;

public enum class_3419 {
    /** Master volume. */
    field_15250
}
