// Stand-in for the game's class_1109 (Minecraft 1.20.1): a sound played where the listener is, as the game's UI sounds.
package net.minecraft;

public record class_1109(class_3414 sound, float pitch) implements class_1113 {
    public static class_1109 method_4758(class_3414 sound, float pitch) {
        return new class_1109(sound, pitch);
    }
}
