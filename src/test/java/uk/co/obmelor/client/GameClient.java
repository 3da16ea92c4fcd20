package uk.co.obmelor.client;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import standin.Station;

/**
 * The stand-in game started the way the README starts it, in a game folder of its own, driven by typed lines.
 */
class GameClient implements AutoCloseable {

    final Path gameDir;
    private final Process process;
    private final PrintWriter input;
    private final List<String> output = new ArrayList<>();

    /** Starts the game; each config line ("key=value") is written to the config file first. */
    GameClient(Path gameDir, String... config) throws IOException {
        this.gameDir = gameDir;
        Files.createDirectories(gameDir.resolve("config"));
        if (config.length > 0) Files.write(gameDir.resolve("config/hive365.properties"), List.of(config));
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        ProcessBuilder builder = new ProcessBuilder("java", "-Djdk.net.hosts.file=" + Path.of("stubs/hosts").toAbsolutePath(),
                "-cp", classPath, "standin.Loader").directory(gameDir.toFile()).redirectErrorStream(true);
        builder.environment().put("HIVE365_SOUND_FILE", gameDir.resolve("sound.raw").toString());
        process = builder.start();
        input = new PrintWriter(process.getOutputStream(), true);
        Thread reader = new Thread(() -> {
            try (BufferedReader lines = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                for (String line; (line = lines.readLine()) != null; ) {
                    synchronized (output) {
                        output.add(line);
                        output.notifyAll();
                    }
                }
            } catch (IOException ignored) {
                // the game has ended
            }
        });
        reader.setDaemon(true);
        reader.start();
        waitFor("Client ready", 30, 0);
    }

    /** The station stand-in, up, with that song and the presenter Honey Bea. */
    static Station station(String song) throws IOException {
        Station station = Station.start();
        station.command("up");
        station.command("song " + song);
        station.command("presenter Honey Bea");
        return station;
    }

    /** Types a line and returns what the game printed for it. */
    String type(String line) {
        int from = size();
        input.println(line);
        waitFor("> " + line, 15, from);
        return String.join("\n", lines(from));
    }

    /** Waits until a line printed since the line numbered from contains the text, and returns it. */
    String waitFor(String text, int seconds, int from) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        synchronized (output) {
            for (int seen = from; ; ) {
                for (; seen < output.size(); seen++) {
                    if (output.get(seen).contains(text)) return output.get(seen);
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) fail("Never printed: " + text + "\n" + String.join("\n", output));
                try {
                    output.wait(left);
                } catch (InterruptedException e) {
                    fail(e);
                }
            }
        }
    }

    /** Types a line until what it prints contains the text, as the game's state settles. */
    String typeUntil(String line, String text, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        String printed;
        while (!(printed = type(line)).contains(text)) {
            if (System.currentTimeMillis() > end) fail(line + " never showed " + text + ":\n" + printed);
            Thread.sleep(250);
        }
        return printed;
    }

    String output() {
        return String.join("\n", lines(0));
    }

    Properties config() throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(gameDir.resolve("config/hive365.properties"))) {
            properties.load(reader);
        }
        return properties;
    }

    int size() {
        synchronized (output) {
            return output.size();
        }
    }

    private List<String> lines(int from) {
        synchronized (output) {
            return new ArrayList<>(output.subList(from, output.size()));
        }
    }

    /** Quits the game: it must end by itself. */
    @Override
    public void close() throws InterruptedException {
        input.println("quit");
        boolean ended = process.waitFor(15, TimeUnit.SECONDS);
        process.destroyForcibly();
        assertTrue(ended, "The game did not end on quit");
    }
}
