// Stand-in for Minecraft's game options: a volume per sound category and the debug-screen flag.
package net.minecraft;

import java.util.EnumMap;
import java.util.Map;

public class class_315 {
    private final Map<class_3419, Float> volumes = new EnumMap<>(class_3419.class);
    public boolean field_1866;

    public void method_1624(class_3419 category, float volume) {
        volumes.put(category, volume);
    }

    public float method_1630(class_3419 category) {
        return volumes.getOrDefault(category, 1.0f);
    }
}
