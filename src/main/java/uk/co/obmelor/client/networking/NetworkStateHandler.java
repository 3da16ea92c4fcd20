/*
 * Tracks whether the radio poll can reach the network and switches the player and HUD between the
 * failure and recovery states.
 */
package uk.co.obmelor.client.networking;

import java.util.concurrent.atomic.AtomicBoolean;

import uk.co.obmelor.client.Hive365;

public class NetworkStateHandler {

    public static AtomicBoolean networkConnected = new AtomicBoolean(true);

    void onNetworkPollFailed() {
        // Only the first failure after a success stops the player and shows the placeholders;
        // later failures do nothing until reconnect resets the flag.
        if(networkConnected.get()) {
            Hive365.hivePlayer.stop();
            Hive365.radioInfoHandler.setSong(
                    "No connection available..."
            );
            Hive365.radioInfoHandler.setPresenter(
                    "(╥﹏╥)"
            );
            Hive365.radioHud.update();
            Hive365.radioHud.hideAlbumArt();
            networkConnected.compareAndSet(true, false);
        }
    }

    void reconnect() {
        networkConnected.compareAndSet(false, true);
        Hive365.hivePlayer.restart();
    }
}
