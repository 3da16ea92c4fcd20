/*
 * Rating actions go through rate, which allows one send per song or presenter; the polling thread
 * clears the flag when either changes. Shoutouts and requests go through sendWithCooldown, which
 * allows one send per three minutes each. Both check the conditions first and pass their code
 * through CommandUtils.performErrorChecks. Only send touches the network, posting a form that
 * carries the session id.
 */
package uk.co.obmelor.client.networking;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import uk.co.obmelor.client.Hive365;
import uk.co.obmelor.client.config.ConfigHandler;
import uk.co.obmelor.client.utils.CommandUtils;

/**
 * Sends the listener's actions to the station. Each returns the code from
 * CommandUtils.performErrorChecks: -1 sending failed, -2 already sent or cooling down, -3 conditions
 * not accepted, 1 success.
 */
public class SendActionHandler {

    private static final String ACTION_URL = "http://data.radiostation.example/stream/action.php";
    /**
     * 3 * 60 * 1000 = 180000 ms.
     */
    private static final long COOLDOWN_MS = 3 * 60 * 1000;

    /**
     * Static and shared; the info poller calls onNetworkPollFailed and reconnect on it.
     */
    public static NetworkStateHandler networkStateHandler = new NetworkStateHandler();

    /**
     * choon and poon share this flag, so sending either one blocks the other for the same song.
     */
    public final AtomicBoolean songRated = new AtomicBoolean(false);
    public final AtomicBoolean presenterRated = new AtomicBoolean(false);
    /**
     * Zero means nothing has been sent yet, so the first cooldown check compares now with the
     * epoch and always passes.
     */
    private final AtomicLong lastShoutout = new AtomicLong(0);
    private final AtomicLong lastRequest = new AtomicLong(0);

    public int choon() {
        return rate("choon", songRated, Hive365.radioInfoHandler.getSong());
    }

    public int poon() {
        return rate("poon", songRated, Hive365.radioInfoHandler.getSong());
    }

    public int djftw() {
        return rate("djftw", presenterRated, Hive365.radioInfoHandler.getPresenter());
    }

    public int shoutout(String message) {
        return sendWithCooldown("shoutout", lastShoutout, message);
    }

    public int request(String song) {
        return sendWithCooldown("request", lastRequest, song);
    }

    /**
     * A song or presenter is rated once; the flag is cleared when it changes.
     */
    private int rate(String action, AtomicBoolean rated, String text) {
        int code;
        if (!ConfigHandler.areConditionsAccepted()) code = -3;
        else if (rated.get()) code = -2;
        else {
            code = send(action, text);
            // Set only on success, so a failed send can be tried again at once.
            if (code == 1) rated.set(true);
        }
        return CommandUtils.performErrorChecks(action, code);
    }

    /**
     * A shoutout or request may be sent again once its cooldown has passed since the last one sent.
     */
    private int sendWithCooldown(String action, AtomicLong lastSent, String text) {
        int code;
        // now is read before sending and stored as the send time: a send at 1000 ms allows the
        // next one from 181000 ms, since 180000 is not below COOLDOWN_MS.
        long now = System.currentTimeMillis();
        if (!ConfigHandler.areConditionsAccepted()) code = -3;
        else if (now - lastSent.get() < COOLDOWN_MS) code = -2;
        else {
            code = send(action, text);
            if (code == 1) lastSent.set(now);
        }
        return CommandUtils.performErrorChecks(action, code);
    }

    /**
     * Posts the action as a form; HTTP 200 is success.
     */
    private int send(String action, String text) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ACTION_URL).openConnection();
            // Five-second limits stop an unreachable station from holding the calling thread for
            // long.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Each field is URL-encoded, so spaces or & in the text cannot split the form;
            // Hive365.sessionId must already be set by SessionUtils.updateSessionId.
            String form = "action=" + URLEncoder.encode(action, StandardCharsets.UTF_8)
                    + "&session=" + URLEncoder.encode(Hive365.sessionId, StandardCharsets.UTF_8)
                    + "&text=" + URLEncoder.encode(text, StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            connection.disconnect();
            // Any status other than 200, even another 2xx, counts as a failure.
            return status == 200 ? 1 : -1;
        } catch (IOException e) {
            // Timeouts and connection errors also become -1.
            return -1;
        }
    }
}
