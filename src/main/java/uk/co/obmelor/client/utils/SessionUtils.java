package uk.co.obmelor.client.utils;

import java.util.Random;

import uk.co.obmelor.client.Hive365;
import uk.co.obmelor.client.config.ConfigHandler;

public class SessionUtils {

    /**
     * Sets the session id from the config, making and saving an anonymous one when it is empty.
     */
    public static void updateSessionId() {
        String sessionId = ConfigHandler.getValue("session_id");
        if (sessionId == null || sessionId.isEmpty()) {
            sessionId = NameGenerator.generate();
            ConfigHandler.setValue("session_id", sessionId);
        }
        Hive365.sessionId = sessionId;
    }

    /**
     * Makes random anonymous names such as "HappyBee4821".
     */
    public static class NameGenerator {

        private static final String[] ADJECTIVES = {"Happy", "Sleepy", "Busy", "Golden", "Buzzing", "Sunny", "Quiet", "Lucky"};
        private static final String[] NOUNS = {"Bee", "Drone", "Hive", "Honey", "Comb", "Meadow", "Clover", "Pollen"};
        private static final Random random = new Random();

        public static String generate() {
            return ADJECTIVES[random.nextInt(ADJECTIVES.length)] + NOUNS[random.nextInt(NOUNS.length)] + (1000 + random.nextInt(9000));
        }
    }
}
