// Stand-in for Minecraft's texture manager: registers dynamic textures under numbered ids and
// destroys them.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_1060 {
    private final Map<String, Integer> counters = new HashMap<>();
    private final Map<class_2960, class_1043> textures = new LinkedHashMap<>();

    public class_2960 method_4617(String prefix, class_1043 texture) {
        class_2960 id = new class_2960("minecraft", "dynamic/" + prefix + "_" + counters.merge(prefix, 1, Integer::sum));
        textures.put(id, texture);
        return id;
    }

    public void method_4615(class_2960 id) {
        textures.remove(id);
    }

    /** The ids of the textures registered and not yet destroyed. */
    public Iterable<class_2960> registered() {
        return textures.keySet();
    }
}
