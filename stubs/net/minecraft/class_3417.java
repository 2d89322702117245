// Stand-in for the game's class_3417 (Minecraft 1.20.1): the game's sound events that the mod plays.
package net.minecraft;

public class class_3417 {
    /** Lever click. */
    public static final class_3414 field_14962 = of("block.lever.click");
    /** Stone button click. */
    public static final class_3414 field_14791 = of("block.stone_button.click_on");
    /** Wooden button click. */
    public static final class_3414 field_14699 = of("block.wooden_button.click_on");

    private static class_3414 of(String path) {
        return class_3414.method_47908(new class_2960("minecraft", path));
    }
}
