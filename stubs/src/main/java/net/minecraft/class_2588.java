// Stand-in for Minecraft's translatable text: reads the mod's en_us lang file and fills the arguments.
package net.minecraft;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.Gson;

public class class_2588 implements class_2561 {
    private static final Map<String, String> translations = load();
    private final String key;
    private final Object[] args;

    public class_2588(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    private static Map<String, String> load() {
        Map<String, String> loaded = new HashMap<>();
        try {
            // Only this mod's en_us files are read, while the game loads the chosen language from
            // all resource packs, with en_us as fallback.
            for (URL url : Collections.list(class_2588.class.getClassLoader().getResources("assets/hive365/lang/en_us.json"))) {
                try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    loaded.putAll(new Gson().fromJson(reader, Map.class));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return loaded;
    }

    @Override
    public String method_10851() {
        return String.format(translations.getOrDefault(key, key), args);
    }
}
