// Stand-in for the game's class_2680 (Minecraft 1.20.1): a block state.
package net.minecraft;

public class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    public boolean method_26215() {
        return block == class_2246.field_10124;
    }

    public class_2248 method_26204() {
        return block;
    }

    @Override
    public String toString() {
        return block.toString();
    }
}
