// Stand-in for the game's class_304 (Minecraft 1.20.1): a key binding that counts the presses of its key and hands
// each out once.
package net.minecraft;

public class class_304 {
    private final int code;
    private int pendingPresses;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.code = code;
    }

    public synchronized void press() {
        pendingPresses++;
    }

    /** True once for each press not yet taken. */
    public synchronized boolean method_1436() {
        if (pendingPresses == 0) return false;
        pendingPresses--;
        return true;
    }

    /** The bound key's name: a letter or digit key is named by its character (code 70 is "F"). */
    public class_2561 method_16007() {
        boolean named = code >= '0' && code <= '9' || code >= 'A' && code <= 'Z';
        return class_2561.method_43470(named ? String.valueOf((char) code) : "key " + code);
    }

    public int code() {
        return code;
    }
}
