// Stand-in for the game's class_1113 (Minecraft 1.20.1): a sound to play, with its event and pitch.
package net.minecraft;

public interface class_1113 {
    class_3414 sound();

    float pitch();
}
