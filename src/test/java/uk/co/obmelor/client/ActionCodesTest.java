/*
 * Drives a GameClient against a Station started before each test, typing commands and menu clicks
 * and checking both the chat text returned and the actions the station recorded. The first test
 * covers the once-per-song and once-per-presenter rules and how they reset when the song changes.
 * The second covers the three-minute cooldown and a failed send while the station is down.
 */
package uk.co.obmelor.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Station;

/**
 * The actions sent to the station through the registered commands and the game menu, and the
 * chat line made for each code, with the conditions accepted.
 */
class ActionCodesTest {

    @TempDir
    Path gameDir;
    Station station;

    @BeforeEach
    void startStation() throws Exception {
        // Each test gets a new station whose first song is the one the rating assertions quote.
        station = GameClient.station("The Paper Lanterns - Rust and Rain");
    }

    @Test
    void songsAndPresentersAreRatedOnceEach() throws Exception {
        try (GameClient game = new GameClient(gameDir, "conditions_accepted=true")) {
            game.type("join");
            // Waits, with a limit of 15, for the HUD to show the presenter, so a poll has
            // completed before anything is rated.
            game.typeUntil("hud", "text: Honey Bea", 15);
            assertTrue(game.type("/choon").contains("Choon sent for The Paper Lanterns - Rust and Rain"));
            assertTrue(station.actions().contains("choon The Paper Lanterns - Rust and Rain"));
            // Refused because choon already set the song flag that poon shares.
            assertTrue(game.type("/poon").contains("You have already sent a §cpoon§7 for §cThe Paper Lanterns - Rust and Rain"));
            game.type("menu");
            assertTrue(game.type("click DJ FTW").contains("Djftw sent to Honey Bea"));
            assertTrue(game.type("click DJ FTW").contains("You have already sent a §cdjftw§7 to §cHoney Bea"));

            // A new song makes the next poll clear the song flag, so poon is accepted for it.
            station.command("song Velvet Crowbar - Kick the Door Down");
            game.typeUntil("hud", "text: Velvet Crowbar", 15);
            assertTrue(game.type("/poon").contains("Poon sent for Velvet Crowbar - Kick the Door Down"));
            assertTrue(station.actions().contains("poon Velvet Crowbar - Kick the Door Down"));
        }
    }

    @Test
    void shoutoutsAndRequestsCoolDownAndFailedSendsSaySo() throws Exception {
        try (GameClient game = new GameClient(gameDir, "conditions_accepted=true")) {
            game.type("join");
            game.typeUntil("hud", "text: Honey Bea", 15);
            assertTrue(game.type("/shoutout hello there").contains("Shoutout sent to Honey Bea"));
            assertTrue(station.actions().contains("shoutout hello there"));
            // Sent straight after the first shoutout, well inside three minutes, so the cooldown
            // message is returned.
            assertTrue(game.type("/shoutout again").contains("You can only send a §c§cshoutout§7 every 3 minutes"));
            // Requests keep their own timer, so the recent shoutout does not block this.
            assertTrue(game.type("/request Harbour Lights").contains("Request sent to Honey Bea"));
            assertTrue(station.actions().contains("request Harbour Lights"));

            station.command("down");
            // With the station down, send returns -1 and the failure message is shown.
            assertTrue(game.type("/choon").contains("Sending §c§cchoon§7 failed"));
        } finally {
            // Runs in finally so the station is up again even if an assertion fails.
            station.command("up");
        }
    }
}
