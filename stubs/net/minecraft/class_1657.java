// Stand-in for the game's class_1657 (Minecraft 1.20.1): a player, with its UUID, name, world, position, and yaw and
// pitch in degrees; it always stands. setWorld moves it to another world, as a change of dimension does.
package net.minecraft;

import java.util.UUID;

public class class_1657 {
    private class_1937 world;
    private final UUID uuid;
    private final String name;
    private class_243 pos = new class_243(0, 0, 0);
    private float yaw;
    private float pitch;

    public class_1657(class_1937 world, UUID uuid, String name) {
        this.world = world;
        this.uuid = uuid;
        this.name = name;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_1937 method_37908() {
        return world;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    /** The position of the feet. */
    public class_243 method_19538() {
        return pos;
    }

    public class_4050 method_18376() {
        return class_4050.STANDING;
    }

    public float method_18381(class_4050 pose) {
        return pose.eyeHeight;
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    /** The unit look vector: yaw 0 looks along +z, yaw 90 along -x, pitch 90 straight down. */
    public class_243 method_5828(float tickDelta) {
        double yawRad = Math.toRadians(yaw), pitchRad = Math.toRadians(pitch);
        return new class_243(-Math.sin(yawRad) * Math.cos(pitchRad), -Math.sin(pitchRad), Math.cos(yawRad) * Math.cos(pitchRad));
    }

    public void setWorld(class_1937 world) {
        this.world = world;
    }

    public void setPos(double x, double y, double z) {
        pos = new class_243(x, y, z);
    }

    public void setRotation(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }
}
