/*
 * Drives a joined game against a station the test controls and checks the sound written to the raw
 * file, the HUD text and sprites, the action bar, textures, config values and printed lines.
 * Station commands change the song, presenter or up/down state, and the tests poll with typeUntil
 * until the game shows the change.
 */
package uk.co.obmelor.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Station;

/**
 * The radio jobs against the station stand-in: playing, station info, song lookup, outage,
 * leaving, volume and the debug screen.
 */
class RadioJobsTest {

    @TempDir
    Path gameDir;
    Station station;

    /**
     * Before each test, not once, because tests here change the song, presenter and up/down state,
     * and this sets the first song and presenter again.
     */
    @BeforeEach
    void startStation() throws Exception {
        station = GameClient.station("Nobody - Nothing Yet");
    }

    /** The loudest sample written to the sound device so far, waiting until a second of audio has played. */
    private static int playedPeak(GameClient game) throws Exception {
        Path sound = game.gameDir.resolve("sound.raw");
        // Waits up to 100 × 100 ms = 10 s for 44100 × 4 = 176400 bytes, which with the 2-byte
        // samples read below is 88200 samples; on timeout it reads whatever is there.
        for (int wait = 0; wait < 100 && (!Files.exists(sound) || Files.size(sound) < 44100 * 4); wait++) Thread.sleep(100);
        // Samples are signed little-endian 16-bit values; the remaining() check skips a trailing
        // odd byte.
        ByteBuffer samples = ByteBuffer.wrap(Files.readAllBytes(sound)).order(ByteOrder.LITTLE_ENDIAN);
        int peak = 0;
        while (samples.remaining() >= 2) peak = Math.max(peak, Math.abs(samples.getShort()));
        return peak;
    }

    @Test
    void joiningPlaysAtTheSavedVolumeAndShowsTheStationInfo() throws Exception {
        // The volume is saved before start, so the very first sound must already be quiet; the
        // peak is measured over at least a second of audio.
        try (GameClient game = new GameClient(gameDir, "volume=25")) {
            game.type("join");
            int peak = playedPeak(game);
            assertTrue(peak > 100 && peak < 500, "the tone at 25% under the 20% limit, not at 75%: " + peak);
            // typeUntil retries the HUD for up to 15 s until the game has fetched the station
            // info.
            String hud = game.typeUntil("hud", "text: Honey Bea", 15);
            assertTrue(hud.contains("text: Nobody - Nothing Yet"), hud);
            // A long title, so the HUD text must scroll: two looks 800 ms apart differ.
            station.command("song Paper Lantern Choir - Evening Hymn (Extended Version)");
            String first = game.typeUntil("hud", "text: Paper Lantern Choir", 15);
            Thread.sleep(800);
            assertFalse(first.equals(game.type("hud")), "long text scrolls");
        }
    }

    @Test
    void withTheHudOffTheStationInfoGoesToTheActionBar() throws Exception {
        try (GameClient game = new GameClient(gameDir, "hud_enabled=false")) {
            game.type("join");
            // waitFor from 0 searches every line printed since the game started.
            game.waitFor("[action bar] §6Now playing:§7 Nobody - Nothing Yet", 15, 0);
            game.waitFor("[action bar] §6Presenter:§7 Honey Bea", 15, 0);
            assertTrue(game.type("hud").contains("HUD empty"));
        }
    }

    @Test
    void acceptedConditionsLookUpArtAndBadge() throws Exception {
        // With conditions accepted the game looks up art: found art becomes a numbered dynamic
        // texture, a song without art shows the bundled album_art.png, and explicit songs add a
        // badge.
        try (GameClient game = new GameClient(gameDir, "conditions_accepted=true")) {
            game.type("join");
            game.typeUntil("hud", "text: Nobody - Nothing Yet", 15);
            station.command("song The Paper Lanterns - Harbour Lights");
            String hud = game.typeUntil("hud", "sprite: minecraft:dynamic/hive365_album_art_1", 15);
            assertFalse(hud.contains("explicit.png"), hud);
            assertTrue(Files.size(gameDir.resolve("radiostation/itunes_album_art.png")) > 0);
            station.command("song Marigold Vance - Summer No One Saw");
            game.typeUntil("hud", "sprite: hive365:textures/album_art.png", 15);
            station.command("song Velvet Crowbar - Kick the Door Down");
            hud = game.typeUntil("hud", "sprite: hive365:textures/hud/explicit.png", 15);
            assertTrue(hud.contains("sprite: minecraft:dynamic/hive365_album_art_"), hud);
            station.command("song Velvet Crowbar - Smash the Windows");
            game.typeUntil("hud", "sprite: minecraft:dynamic/hive365_album_art_3", 15);
            station.command("song The Paper Lanterns - Rust and Rain");
            hud = game.typeUntil("hud", "sprite: minecraft:dynamic/hive365_album_art_4", 15);
            // An explicit song followed by another and then a clean one must leave no badge
            // behind.
            assertFalse(hud.contains("explicit.png"), "no badge left from two explicit songs: " + hud);
            String textures = game.type("textures");
            // Older dynamic textures are released as new art arrives, so exactly one remains.
            assertEquals(1, textures.lines().filter(line -> line.startsWith("texture:")).count(), "only the shown art's texture stays: " + textures);

            game.type("menu");
            game.type("click Settings");
            // Turning album art off saves at once, shows the bundled image and releases every
            // dynamic texture.
            game.type("click Album Art");
            assertEquals("false", game.config().getProperty("display_album_art"));
            hud = game.typeUntil("hud", "sprite: hive365:textures/album_art.png", 5);
            assertFalse(hud.contains("explicit.png") || hud.contains("dynamic"), hud);
            assertTrue(game.type("textures").contains("No textures"));
        }
    }

    @Test
    void outageShowsNoConnectionAndRecoveryRestartsThePlayer() throws Exception {
        try (GameClient game = new GameClient(gameDir)) {
            game.type("join");
            game.waitFor("Playing track", 15, 0);
            // Line count before the outage, so the later waitFor only matches a line printed after
            // recovery.
            int mark = game.size();
            station.command("down");
            game.typeUntil("hud", "text: No connection available...", 15);
            station.command("up");
            game.waitFor("Playing track", 20, mark);
            game.typeUntil("hud", "text: Nobody - Nothing Yet", 15);
        } finally {
            station.command("up");
        }
    }

    @Test
    void leavingStopsThePlayerAndThePolling() throws Exception {
        try (GameClient game = new GameClient(gameDir)) {
            game.type("join");
            playedPeak(game);
            game.typeUntil("hud", "text: Honey Bea", 15);
            // After leave the sound file must stop growing and a presenter change must not reach
            // the HUD, which keeps the last info.
            game.type("leave");
            Thread.sleep(1000);
            long played = Files.size(gameDir.resolve("sound.raw"));
            station.command("presenter Someone Else");
            Thread.sleep(6000);
            assertEquals(played, Files.size(gameDir.resolve("sound.raw")));
            assertTrue(game.type("hud").contains("text: Honey Bea"));
        }
    }

    @Test
    void musicVolumeIsSavedAndZeroMutes() throws Exception {
        try (GameClient game = new GameClient(gameDir)) {
            game.type("join");
            game.waitFor("Playing track", 15, 0);
            // music sets the saved volume; 0 mutes the player, a later non-zero value un-mutes it,
            // and master also writes the saved volume.
            game.type("music 25");
            assertEquals("25", game.config().getProperty("volume"));
            game.type("music 0");
            assertTrue(game.output().contains("Player muted..."));
            assertEquals("0", game.config().getProperty("volume"));
            game.type("music 50");
            assertTrue(game.output().contains("Player un-muted..."));
            game.type("master 50");
            assertEquals("50", game.config().getProperty("volume"));
        }
    }

    @Test
    void debugScreenHidesTheHudUntilItCloses() throws Exception {
        try (GameClient game = new GameClient(gameDir)) {
            game.type("join");
            game.typeUntil("hud", "text: Honey Bea", 15);
            // f3 toggles the debug screen: the HUD is empty while it is open and returns when it
            // closes.
            game.type("f3");
            game.typeUntil("hud", "HUD empty", 5);
            game.type("f3");
            game.typeUntil("hud", "text: Honey Bea", 5);
        }
    }
}
