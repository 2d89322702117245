// Stand-in for the game's class_4050 (Minecraft 1.20.1): an entity's pose, with a player's eye height in it.
package net.minecraft;

public enum class_4050 {
    STANDING(1.62F);

    final float eyeHeight;

    class_4050(float eyeHeight) {
        this.eyeHeight = eyeHeight;
    }
}
