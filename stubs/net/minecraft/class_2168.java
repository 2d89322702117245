// Stand-in for the game's class_2168 (Minecraft 1.20.1): the source of a command, with its name and permission level,
// handing each message it is sent to the host.
package net.minecraft;

import java.util.function.Consumer;

public class class_2168 {
    private final String name;
    private final int permissionLevel;
    private final Consumer<class_2561> output;

    public class_2168(String name, int permissionLevel, Consumer<class_2561> output) {
        this.name = name;
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    public boolean method_9259(int level) {
        return permissionLevel >= level;
    }

    public void method_45068(class_2561 message) {
        output.accept(message);
    }

    public String method_9214() {
        return name;
    }
}
