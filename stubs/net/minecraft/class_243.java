// Stand-in for the game's class_243 (Minecraft 1.20.1): an immutable 3-D vector.
package net.minecraft;

public class class_243 {
    public final double field_1352;
    public final double field_1351;
    public final double field_1350;

    public class_243(double x, double y, double z) {
        this.field_1352 = x;
        this.field_1351 = y;
        this.field_1350 = z;
    }

    public class_243 method_1031(double x, double y, double z) {
        return new class_243(field_1352 + x, field_1351 + y, field_1350 + z);
    }

    /** The unit vector in the same direction; a zero vector stays zero. */
    public class_243 method_1029() {
        double length = Math.sqrt(field_1352 * field_1352 + field_1351 * field_1351 + field_1350 * field_1350);
        // Any nonzero length is divided out here, unlike the game's class, which gives the zero
        // vector once the length falls below a small threshold.
        return length == 0 ? this : new class_243(field_1352 / length, field_1351 / length, field_1350 / length);
    }

    public double method_1022(class_243 other) {
        double dx = field_1352 - other.field_1352, dy = field_1351 - other.field_1351, dz = field_1350 - other.field_1350;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    @Override
    public String toString() {
        return "(" + field_1352 + ", " + field_1351 + ", " + field_1350 + ")";
    }
}
