/*
 * Polls a JSON endpoint for the current presenter and song on a thread started by the constructor,
 * sleeping 5000 ms after each attempt. A changed song resets the rating flag, may look the track
 * up with MusicSearch to fill the album art URL, link and explicit flag, saves the art through
 * AlbumArtGenerator and refreshes the HUD. A changed, non-empty presenter resets the presenter
 * rating and refreshes the HUD. Any exception during a poll is reported to NetworkStateHandler as
 * a failure, and the next successful poll calls its reconnect.
 */
package uk.co.obmelor.client.networking;

import com.google.gson.JsonIOException;
import com.neovisionaries.i18n.CountryCode;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import me.tobiadeyinka.itunessearch.entities.MusicSearchReturnType;
import me.tobiadeyinka.itunessearch.entities.ReturnLanguage;
import me.tobiadeyinka.itunessearch.search.MusicSearch;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1011;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_746;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.obmelor.client.Hive365;
import uk.co.obmelor.client.config.ConfigHandler;

public class RequestRadioInfo implements Runnable {

    /**
     * Delay in milliseconds before the scheduled task checks again whether the player is playing
     * and restarts it.
     */
    private static final int RECOVER_TIME = 3000;

    /**
     * The placeholder differs from the first polled song, so the first successful poll takes the
     * song-change path unless the endpoint returns this exact text.
     */
    private final AtomicReference<String> song = new AtomicReference<>("Loading song...");
    private final AtomicReference<String> presenter = new AtomicReference<>("Loading presenter...");
    /**
     * Static so that AlbumArtGenerator can build its image URL from it; empty until a track lookup
     * succeeds, and cleared again by resetItunesData.
     */
    public static AtomicReference<String> albumArtUrl = new AtomicReference<>("");
    private final AtomicBoolean explicit = new AtomicBoolean(false);
    private final AtomicReference<String> universalSongUrl = new AtomicReference<>("");

    /**
     * Volatile so that a stop from another thread is seen at the next loop check, which comes
     * after the current poll and sleep. Once run has returned, start alone does not resume
     * polling, because only the constructor starts a thread.
     */
    private volatile boolean active = true;
    /**
     * Result of the last track lookup; changedSong clears the stored track data when it is false.
     */
    private boolean isItunesRetrieved = false;

    public RequestRadioInfo() {
        Thread radioThread = new Thread(this);
        radioThread.start();
    }

    @Override
    public void run() {
        while(active) {
            try {
                // A missing key makes getJSONObject or getString throw, which the catch below
                // treats like a network failure.
                JSONObject json = readJsonFromUrl("http://data.radiostation.example/stream/info.php");
                JSONObject info = json.getJSONObject("info");
                String presenter = format(info.getString("title"));
                String song = format(info.getString("artist_song"));
                String prevPresenter = this.presenter.get();
                String prevSong = this.song.get();
                if (!prevSong.equals(song)) {
                    // If setSong ran since the read above, the swap fails and that value stays,
                    // but the rating reset, lookup and HUD update still run.
                    this.song.compareAndSet(prevSong, song);
                    Hive365.actionHandler.songRated.compareAndSet(true, false);
                    // Order matters: the lookup reads the song just stored, and generate reads the
                    // albumArtUrl that the lookup set.
                    if(ConfigHandler.areConditionsAccepted()) isItunesRetrieved = getItunesData();
                    if(isItunesRetrieved) AlbumArtGenerator.generate();
                    changedSong();
                }
                //when the presenter changes, reset that you've rated them, and change radio info.
                if (!prevPresenter.equals(presenter) && !presenter.equals("")) {
                    this.presenter.compareAndSet(prevPresenter, presenter);
                    Hive365.actionHandler.presenterRated.compareAndSet(true, false);
                    changedDj();
                }
                // A success after failures lands here; reconnect restarts the player, and the
                // not-playing check is skipped for this round.
                if(!NetworkStateHandler.networkConnected.get()) {
                    SendActionHandler.networkStateHandler.reconnect();
                }
                //Checks if player is playing, i.e. data is being streamed. If not playing, and network is connected,
                //try reconnect. If network has just reconnected then that will be caught by the above code.
                else if(!Hive365.hivePlayer.isPlaying()) {
                    // Each poll that finds the player silent schedules a new Timer. After
                    // RECOVER_TIME the task checks again, posts a lambda through execute that
                    // shows a notice if a player exists, and calls restart from the timer thread.
                    new Timer().schedule(
                        new TimerTask() {
                                @Override
                                public void run() {
                                    if(!Hive365.hivePlayer.isPlaying()) {
                                        class_310.method_1551().execute(
                                            () -> {
                                                class_746 player = class_310.method_1551().field_1724;
                                                if(player != null)
                                                    player.method_7353(new class_2585("§6[RadioStation]§7 Attempting to reconnect..."), false);
                                            }
                                        );
                                        Hive365.hivePlayer.restart();
                                    }
                                }
                            },
                            RECOVER_TIME
                    );
                }
            } catch (Exception ignored) {
                // Any exception, including a parse error or a missing key, counts as a failed
                // poll; the sleep below still runs.
                SendActionHandler.networkStateHandler.onNetworkPollFailed();
            }
            // Polls therefore start about every 5 seconds plus the request time.
            sleep(5000);
        }
    }

     private boolean getItunesData() {
        final int SONG_LIMIT = 10;
        final int ARTIST_LIMIT = 10;
        try {
            // Splits on " - ": "A - B - C" gives artist "A" and song "B". A text without the
            // separator throws at songSplit[1], so the method returns false.
            String[] songSplit = this.song.get().split(" - ");
            String artist = songSplit[0];
            String song = songSplit[1];
            MusicSearch songSearch = new MusicSearch()
                    .andReturn(MusicSearchReturnType.SONG)
                    .inCountry(CountryCode.GB)
                    .withReturnLanguage(ReturnLanguage.ENGLISH)
                    .with(song + " " + artist)
                    .withLimit(SONG_LIMIT)
                    .allowExplicit(true);
            MusicSearch artistSearch = new MusicSearch()
                    .andReturn(MusicSearchReturnType.ARTIST)
                    .inCountry(CountryCode.GB)
                    .withReturnLanguage(ReturnLanguage.ENGLISH)
                    .with(artist)
                    .withLimit(ARTIST_LIMIT)
                    .allowExplicit(true);
            JSONObject searchSongResult = songSearch.execute();
            JSONObject searchArtistResult = artistSearch.execute();
            if (searchSongResult != null && searchArtistResult != null) {
                JSONArray searchArtistArray = searchArtistResult.getJSONArray("results");
                JSONArray searchSongArray = searchSongResult.getJSONArray("results");
                // Artist ids from the artist search; a song result counts only if its artistId is
                // among them.
                Integer[] artistIds = new Integer[searchArtistArray.length()];
                for(int i = 0; i < artistIds.length; i++) {
                    artistIds[i] = searchArtistArray.getJSONObject(i).getInt("artistId");
                }
                // Always tries SONG_LIMIT entries. With fewer results, reaching the end throws and
                // the catch returns false, the same as finding no match.
                for(int i = 0; i < SONG_LIMIT; i++) {
                    JSONObject songResult = searchSongArray.getJSONObject(i);
                    String trackName = songResult.optString("trackName");
                    String artistName = songResult.optString("artistName");
                    String collection = songResult.optString("collectionName").toLowerCase();
                    Integer songArtistId = songResult.optInt("artistId");
                    if(trackName.equals(song) || trackName.toLowerCase().equals(song.toLowerCase())) {
                        // A song naming a remix needs a track or collection that also names one;
                        // otherwise any version passes.
                        boolean trackRemix = trackName.toLowerCase().contains("remix") || collection.contains("remix");
                        boolean songRemix = song.toLowerCase().contains("remix");
                        boolean remixMatches = false;
                        if(songRemix && trackRemix) remixMatches = true;
                        else if (!songRemix) remixMatches = true;
                        boolean ignoreCollection = false;
                        // Results whose collection name contains any of these words, or whose
                        // artist is "various artists", are skipped.
                        if(collection.contains("hits") || collection.contains("best of") || collection.contains("anthems") || collection.contains("karaoke"))
                            ignoreCollection = true;
                        if(ignoreCollection || !remixMatches || artistName.toLowerCase().contains("various artists")) continue;
                        if(artistName.contains(artist) || artistName.toLowerCase().contains(artist.toLowerCase())) {
                            for (Integer artistId : artistIds) {
                                if (artistId.equals(songArtistId)) {
                                    // The first result that passes every check wins. If a later
                                    // getString throws, the values already set stay until
                                    // changedSong sees false and resets them.
                                    albumArtUrl.set(songResult.getString("artworkUrl100"));
                                    String appleMusicUrl = songResult.getString("trackViewUrl");
                                    universalSongUrl.set("https://song.link/https/" + appleMusicUrl);
                                    String explicitType = songResult.getString("trackExplicitness");
                                    // Only the exact value "explicit" sets the flag; any other
                                    // value clears it.
                                    if(explicitType.equals("explicit")) {
                                        explicit.compareAndSet(false, true);
                                        return true;
                                    }
                                    else {
                                        explicit.compareAndSet(true, false);
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ignored) {
            return false;
        }
        return false;
    }

    /**
     * Clears what the last lookup stored and hides the album art, so after a failed lookup the
     * getters no longer return the previous track's data.
     */
    private void resetItunesData() {
        albumArtUrl.set("");
        explicit.set(false);
        universalSongUrl.set("");
        Hive365.radioHud.hideAlbumArt();
    }

    public synchronized void start() {
        this.active = true;
    }

    public synchronized void stop() {
        this.active = false;
    }

    //sleeps the thread for given time in millis
    private void sleep(int millis) {
        // Catching InterruptedException clears the thread's interrupt status, so an interrupt only
        // cuts one sleep short and the loop carries on.
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private String readAll(Reader rd) throws IOException {
        StringBuilder sb = new StringBuilder();
        int cp;
        while ((cp = rd.read()) != -1) {
            sb.append((char) cp);
        }
        return sb.toString();
    }

    private JSONObject readJsonFromUrl(String url) throws IOException, JsonIOException {
        // The stream is closed when the block exits, including when JSONObject rejects the text.
        try (InputStream is = new URL(url).openStream()) {
            BufferedReader rd = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            String jsonText = readAll(rd);
            return new JSONObject(jsonText);
        }
    }

    //used for json formatting on recieved info before HUD update
    private static String format(String jsonInfo) {
        // Only "&amp;" is unescaped; other HTML entities pass through unchanged.
        return jsonInfo.replaceAll("&amp;", "&");
    }

    //called to update info hud.
    private void changedDj() {
        // The HUD is refreshed every time; the action-bar message is added only when hud_enabled
        // is exactly "false".
        Hive365.radioHud.update();
        if(ConfigHandler.getValue("hud_enabled").equals("false"))
            sendActionBarMessage(new class_2588("radio_info.hive365.presenter", presenter.get()));
    }

    private void changedSong() {
        Hive365.radioHud.update();
        if(!isItunesRetrieved)
            resetItunesData();
        if(ConfigHandler.getValue("hud_enabled").equals("false"))
            sendActionBarMessage(new class_2588("radio_info.hive365.song", song.get()));
    }


    private void sendActionBarMessage(class_2588 text) {
        class_746 player = class_310.method_1551().field_1724;
        if(player != null) {
            class_310.method_1551().execute(() -> {
                player.method_7353(text, true);
            });
        }
    }


    private static class AlbumArtGenerator {

        private static final String ALBUM_ART_DIRECTORY = FabricLoader.getInstance().getGameDir() + "/radiostation";

        public static void generate() {

            // parseBoolean gives false for anything but "true" in any letter case, including null.
            boolean displayAlbumArt = Boolean.parseBoolean(ConfigHandler.getValue("display_album_art"));
            boolean conditionsAccepted = ConfigHandler.areConditionsAccepted();

            if(displayAlbumArt && conditionsAccepted) {
                try {
                    if(Files.notExists(Paths.get(ALBUM_ART_DIRECTORY)))
                        Files.createDirectory(Paths.get(ALBUM_ART_DIRECTORY));
                    // An empty or bad URL throws MalformedURLException, which is an IOException,
                    // and data that is no image makes write throw IllegalArgumentException; both
                    // are logged below.
                    URL albumArtUrl = new URL(RequestRadioInfo.albumArtUrl.get());
                    BufferedImage bi = ImageIO.read(albumArtUrl);
                    File outputFile = new File(ALBUM_ART_DIRECTORY + "/itunes_album_art.png");
                    ImageIO.write(bi, "png", outputFile);
                    // The stream is opened here and closed by the try in the lambda, so ownership
                    // passes to the code run by execute.
                    InputStream is = new FileInputStream(outputFile);
                    class_310.method_1551().execute(() -> {
                        try (is) {
                            class_1011 nativeImage = class_1011.method_4309(is);
                            Hive365.radioHud.setAlbumArtImage(nativeImage);
                        } catch (IOException e) {
                            System.out.println("Failed to load native image!");
                        }
                    });
                } catch (IOException | IllegalArgumentException e) {
                    e.printStackTrace();
                    System.out.println("Failed to generate image in location: " + ALBUM_ART_DIRECTORY + "/itunes_album_art.png");
                }
            }
        }
    }

    /**
     * NetworkStateHandler writes placeholder text here. Unless the next poll returns that same
     * text, the next poll treats song and presenter as changed and refreshes everything.
     */
    public void setSong(String song) {
        this.song.set(song);
    }

    public void setPresenter(String presenter) {
        this.presenter.set(presenter);
    }

    public void setExplicit(boolean isExplicit) {
        this.explicit.set(isExplicit);
    }

    public void setUniversalSongUrl(String universalSongUrl) {
        this.universalSongUrl.set(universalSongUrl);
    }

    public String getSong() {
        return song.get();
    }

    public String getPresenter() {
        return presenter.get();
    }

    public boolean getExplicit() {
        return explicit.get();
    }

    public String getUniversalSongUrl() {
        return universalSongUrl.get();
    }
}
