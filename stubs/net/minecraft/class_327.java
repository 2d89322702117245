// Stand-in for the game's class_327 (Minecraft 1.20.1): the text renderer, 6 px a character, formatting codes (§ and
// the character after it) taking none.
package net.minecraft;

public class class_327 {
    public int method_1727(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '§') {
                i++;
            } else {
                width += 6;
            }
        }
        return width;
    }
}
