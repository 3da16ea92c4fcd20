// Stand-in for Minecraft's texture manager: registers dynamic textures under numbered ids.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1060 {
    private final Map<String, Integer> counters = new HashMap<>();

    public class_2960 method_4617(String prefix, class_1043 texture) {
        return new class_2960("minecraft", "dynamic/" + prefix + "_" + counters.merge(prefix, 1, Integer::sum));
    }
}
