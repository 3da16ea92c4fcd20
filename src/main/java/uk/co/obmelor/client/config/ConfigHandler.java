package uk.co.obmelor.client.config;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

import uk.co.obmelor.client.Hive365;

/**
 * The mod's settings, kept in a properties file in the game's config folder. The conditions are
 * accepted by setting conditions_accepted=true in that file.
 */
public class ConfigHandler {

    private static final Path CONFIG_FILE = FabricLoader.getInstance().getConfigDir().resolve(Hive365.MOD_ID + ".properties");
    private static final Properties properties = new Properties();

    /**
     * Loads the file over the defaults, then saves it, so a missing file or key is created.
     */
    public static void init() {
        properties.setProperty("volume", "75");
        properties.setProperty("session_id", "");
        properties.setProperty("hud_enabled", "true");
        properties.setProperty("display_album_art", "true");
        properties.setProperty("commands_enabled", "true");
        properties.setProperty("conditions_accepted", "false");
        if (Files.exists(CONFIG_FILE)) {
            try (Reader reader = Files.newBufferedReader(CONFIG_FILE)) {
                properties.load(reader);
            } catch (IOException e) {
                Hive365.getLogger().error("Failed to read the config, using the defaults", e);
            }
        }
        update();
    }

    /**
     * @return the value, or null for a key the config lacks
     */
    public static String getValue(String key) {
        return properties.getProperty(key);
    }

    /**
     * Sets a value and saves the config.
     */
    public static void setValue(String key, String value) {
        properties.setProperty(key, value);
        update();
    }

    /**
     * Saves the config to its file.
     */
    public static synchronized void update() {
        try {
            Files.createDirectories(CONFIG_FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_FILE)) {
                properties.store(writer, "Hive365 settings");
            }
        } catch (IOException e) {
            Hive365.getLogger().error("Failed to save the config", e);
        }
    }

    public static boolean areConditionsAccepted() {
        return Boolean.parseBoolean(getValue("conditions_accepted"));
    }
}
