// Stand-in for the game's class_1041 (Minecraft 1.20.1): the window, by its scaled size, 427 x 240 unless set.
package net.minecraft;

public class class_1041 {
    private int scaledWidth = 427;
    private int scaledHeight = 240;

    public int method_4486() {
        return scaledWidth;
    }

    public int method_4502() {
        return scaledHeight;
    }

    public void setScaledSize(int width, int height) {
        scaledWidth = width;
        scaledHeight = height;
    }
}
