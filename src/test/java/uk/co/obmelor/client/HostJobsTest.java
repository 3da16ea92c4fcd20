/*
 * Runs the game in a new folder per test and checks what happens from loading onwards: the
 * defaults and session id written on first load, commands refused or left unregistered, the menu
 * and settings buttons and toggles, link confirmation and the scrolling tips. Each game is closed
 * by try-with-resources, whose close fails the test if the game does not quit on its own.
 */
package uk.co.obmelor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Station;

/**
 * The jobs that start from the host: loading, commands, the game menu, the settings screen and closing.
 */
class HostJobsTest {

    /**
     * JUnit gives each test a new empty folder, so no config file exists unless the test passes
     * config lines.
     */
    @TempDir
    Path gameDir;

    /**
     * Started once for the whole class; the returned station is not kept.
     */
    @BeforeAll
    static void startStation() throws Exception {
        GameClient.station("Nobody - Nothing Yet");
    }

    @Test
    void loadCreatesTheConfigAndCommandsWaitForTheConditions() throws Exception {
        // Counted before the game starts, so the check at the end shows that the refused commands
        // sent nothing to the station.
        int actionsBefore = Station.start().actions().size();
        String sessionId;
        try (GameClient game = new GameClient(gameDir)) {
            Properties config = game.config();
            // GameClient writes no file when given no config lines, so these are defaults the game
            // wrote itself on first load.
            assertEquals("75", config.getProperty("volume"));
            assertEquals("true", config.getProperty("hud_enabled"));
            assertEquals("true", config.getProperty("display_album_art"));
            assertEquals("true", config.getProperty("commands_enabled"));
            assertEquals("false", config.getProperty("conditions_accepted"));
            sessionId = config.getProperty("session_id");
            // The id is two capitalised words followed by four digits; a failure shows the value
            // that did not match.
            assertTrue(sessionId.matches("[A-Z][a-z]+[A-Z][a-z]+\\d{4}"), sessionId);

            assertTrue(game.type("join Steve").contains("[chat] §6[Hive365]§7 To rate songs"));
            // Conditions default to false, so both commands are refused by name instead of being
            // run.
            assertTrue(game.type("/choon").contains("You must accept the conditions to use §cchoon"));
            assertTrue(game.type("/shoutout hello there").contains("You must accept the conditions to use §cshoutout"));
            assertEquals(actionsBefore, Station.start().actions().size());
        }
        try (GameClient game = new GameClient(gameDir)) {
            assertEquals(sessionId, game.config().getProperty("session_id"), "kept when the config is loaded again");
        }
    }

    @Test
    void commandsAreLeftOutWhenDisabled() throws Exception {
        // With commands off they are not registered at all, so the game reports an unknown command
        // rather than the conditions message.
        try (GameClient game = new GameClient(gameDir, "commands_enabled=false")) {
            game.type("join");
            assertTrue(game.type("/choon").contains("Unknown command"));
        }
    }

    @Test
    void gameMenuAndSettingsScreen() throws Exception {
        try (GameClient game = new GameClient(gameDir)) {
            game.type("join Steve");
            String menu = game.type("menu");
            for (String button : new String[]{"Choon", "Poon", "DJ FTW", "Settings", "Back to Game"}) {
                assertTrue(menu.contains("button: " + button), menu);
            }
            String settings = game.type("click Settings");
            assertTrue(settings.contains("toggle: Radio Hud = on"), settings);
            assertTrue(settings.contains("toggle: Commands (Must restart client) = on"));
            assertFalse(settings.contains("toggle: Anonymous session ID"), "shown once the conditions are accepted");
            assertTrue(settings.contains("button: Bug Report"));

            // Turning the HUD off saves at once, empties the HUD and drops the rating buttons from
            // the menu, while Settings stays.
            game.type("click Radio Hud");
            assertEquals("false", game.config().getProperty("hud_enabled"));
            assertTrue(game.type("hud").contains("HUD empty"));
            menu = game.type("menu");
            assertFalse(menu.contains("button: Choon"), menu);
            assertTrue(menu.contains("button: Settings"));

            game.type("click Settings");
            // Link buttons ask first; Yes opens the link and returns to settings, whose toggle
            // still shows the HUD off, while No returns without opening anything.
            assertTrue(game.type("click Help").contains("Open this link? https://docs.radio.example/wiki/Minecraft-mod-(Fabric)"));
            assertTrue(game.type("click Yes").contains("toggle: Radio Hud = off"));
            assertTrue(game.output().contains("Opening link: https://docs.radio.example/wiki/Minecraft-mod-(Fabric)"));
            game.type("click Discord");
            assertTrue(game.type("click No").contains("button: Discord"));
            assertFalse(game.output().contains("Opening link: https://chat.radio.example"));
        }
    }

    @Test
    void tipsStartAtEveryTipAndScroll() throws Exception {
        Pattern tipText = Pattern.compile("text: (.*)");
        Set<String> starts = new HashSet<>();
        try (GameClient game = new GameClient(gameDir)) {
            game.type("join");
            // Opens settings until three different tip starts are seen or 30 tries pass; tips are
            // compared by their first six characters, so each shown tip must be at least that
            // long.
            for (int open = 0; open < 30 && starts.size() < 3; open++) {
                game.type("menu");
                Matcher tip = tipText.matcher(game.type("click Settings"));
                assertTrue(tip.find());
                starts.add(tip.group(1).trim().substring(0, 6));
            }
            assertEquals(Set.of("Use th", "You ca", "Exampl"), starts);
            // Two looks half a second apart must differ while the same screen stays open.
            String first = game.type("screen");
            Thread.sleep(500);
            assertFalse(first.equals(game.type("screen")), "the tips scroll");
        }
    }
}
