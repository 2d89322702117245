// Stand-in for the game's class_1144 (Minecraft 1.20.1): the sound manager; it keeps and prints each sound played,
// since no sound can be heard here.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class class_1144 {
    private final List<class_1113> played = new CopyOnWriteArrayList<>();

    public void method_4873(class_1113 sound) {
        played.add(sound);
        System.out.println("[sound] " + sound.sound() + " pitch " + sound.pitch());
    }

    public List<class_1113> played() {
        return played;
    }
}
