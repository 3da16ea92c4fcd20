/*
 * Turns a command name and its numeric result into a chat message for the local player, built from
 * a translation key, then returns the code unchanged. The result picks the key, and a disconnected
 * network state overrides it with the sending-failed message.
 */
package uk.co.obmelor.client.utils;

import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_746;

import uk.co.obmelor.client.Hive365;
import uk.co.obmelor.client.networking.NetworkStateHandler;

public class CommandUtils {

    /**
     * Returning errorCode as given lets a command handler return this call directly. command must
     * be non-empty, because its first character is taken by substring.
     */
    public static int performErrorChecks(String command, int errorCode) {
        String commandString = "§c" + command;
        class_746 player = class_310.method_1551().field_1724;
        // For example, "REQUEST" becomes "Request".
        String capitalCommandString = command.substring(0, 1).toUpperCase() + command.substring(1).toLowerCase();
        class_2588 errorMessage;
        switch (errorCode) {
            // Any code other than -1, -2 or -3, such as 0 or 5, counts as success.
            default: // Successful
                // Presenter-related commands name the current presenter, and all others name the
                // current song.
                if (command.equals("djftw") || command.equals("request") || command.equals("shoutout")) {
                    errorMessage = new class_2588("command.hive365.error.presenter_successful", capitalCommandString, Hive365.radioInfoHandler.getPresenter());
                } else {
                    errorMessage = new class_2588("command.hive365.error.song_successful", capitalCommandString, Hive365.radioInfoHandler.getSong());
                }
                break;
            case -1: //Failed to send
                errorMessage = new class_2588("command.hive365.error.sending_failed", "§c" + commandString);
                break;
            case -2: //Already sent message
                // shoutout and request get a cooldown message rather than naming what was already
                // sent.
                if (command.equals("shoutout") || command.equals("request")) {
                    errorMessage = new class_2588("command.hive365.error.cooldown_period", "§c" + commandString, "§c" + commandString);
                } else if (command.equals("djftw")) {
                    errorMessage = new class_2588("command.hive365.error.already_sent.presenter", commandString, "§c" + Hive365.radioInfoHandler.getPresenter());
                } else {
                    errorMessage = new class_2588("command.hive365.error.already_sent.song", commandString, "§c" + Hive365.radioInfoHandler.getSong());
                }
                break;
            case -3: // Conditions not accepted
                errorMessage = new class_2588("command.hive365.error.conditions_not_accepted", commandString, "§c");
                break;
        }
        // This runs after the switch, so it replaces every outcome, successes included.
        if (!NetworkStateHandler.networkConnected.get()) {
            errorMessage = new class_2588("command.hive365.error.sending_failed", "§c" + commandString);
        }
        // With no player present nothing is shown, but the code is still returned.
        if(player != null)
            player.method_7353(errorMessage, false);
        return errorCode;
    }
}
