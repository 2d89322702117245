// Stand-in for the game's class_310 (Minecraft 1.20.1): the client, one instance, with its player, options, open screen,
// text renderer, sound manager and window.
package net.minecraft;

public class class_310 {
    private static class_310 instance;

    public class_746 field_1724;
    public final class_315 field_1690 = new class_315();
    /** The open screen; null when none is open. */
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    private final class_1144 soundManager = new class_1144();
    private final class_1041 window = new class_1041();

    /** The game makes one client at its start; method_1551 returns it from then on. */
    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_1041 method_22683() {
        return window;
    }
}
