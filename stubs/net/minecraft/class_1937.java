// Stand-in for the game's class_1937 (Minecraft 1.20.1): a world holding a block state for each position, air where
// nothing was set, with the overworld's build height -64..319.
package net.minecraft;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class class_1937 {
    private final Map<class_2338, class_2680> states = new HashMap<>();

    public boolean method_24794(class_2338 pos) {
        return pos.y >= -64 && pos.y <= 319;
    }

    public class_2680 method_8320(class_2338 pos) {
        return states.getOrDefault(pos, class_2246.field_10124.method_9564());
    }

    /** Sets the state; false when the position is outside the build height or already holds it. */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        if (!method_24794(pos) || method_8320(pos) == state) return false;
        if (state.method_26215()) {
            states.remove(pos);
        } else {
            states.put(pos, state);
        }
        return true;
    }

    /** Every position that holds something other than air. */
    public Map<class_2338, class_2680> blocks() {
        return Collections.unmodifiableMap(states);
    }
}
