// Stand-in for the game's class_746 (Minecraft 1.20.1): the client's own player.
package net.minecraft;

import java.util.UUID;

public class class_746 extends class_1657 {
    public class_746(class_1937 world, UUID uuid, String name) {
        super(world, uuid, name);
    }
}
