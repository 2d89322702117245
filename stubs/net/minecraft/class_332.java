// Stand-in for the game's class_332 (Minecraft 1.20.1): the HUD's draw context; it keeps and prints each fill and
// each text drawn, with position and colour, since nothing is rendered here.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final List<String> drawn = new ArrayList<>();

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        draw(String.format("fill %d %d %d %d #%08x", x1, y1, x2, y2, color));
    }

    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        draw(String.format("text %d %d #%08x %s", x, y, color, text.getString()));
        return x + textRenderer.method_1727(text.getString());
    }

    private void draw(String line) {
        drawn.add(line);
        System.out.println("[hud] " + line);
    }

    public List<String> drawn() {
        return drawn;
    }
}
