/*
 * Builds the settings screen as a grid with two columns. The left column holds toggles tied to
 * config keys, then a scrolling line of tips in a random rotation. The right column holds link
 * buttons. Each toggle starts from the stored config value. Its handler writes the new value back,
 * and for album art and the HUD it also drives the shared RadioHud and radioActionsOverlay
 * straight away. Which toggles appear depends on whether the conditions were accepted. The
 * client's current screen and player are read once, when the screen is built.
 */
package uk.co.obmelor.client.gui;

import io.github.cottonmc.cotton.gui.client.BackgroundPainter;
import io.github.cottonmc.cotton.gui.client.LightweightGuiDescription;
import io.github.cottonmc.cotton.gui.widget.WButton;
import io.github.cottonmc.cotton.gui.widget.WGridPanel;
import io.github.cottonmc.cotton.gui.widget.WLabel;
import io.github.cottonmc.cotton.gui.widget.WToggleButton;
import io.github.cottonmc.cotton.gui.widget.icon.Icon;
import io.github.cottonmc.cotton.gui.widget.icon.TextureIcon;

import java.util.Random;

import net.minecraft.class_2585;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_746;

import uk.co.obmelor.client.Hive365;
import uk.co.obmelor.client.config.ConfigHandler;
import uk.co.obmelor.client.gui.widget.WScrollTextField;
import uk.co.obmelor.client.utils.SessionUtils;

public class SettingsGUI extends LightweightGuiDescription {

    Icon helpIcon = new TextureIcon(new class_2960("hive365", "textures/settings/help.png"));
    Icon discordIcon = new TextureIcon(new class_2960("hive365", "textures/settings/discord.png"));
    Icon tsandcsIcon = new TextureIcon(new class_2960("hive365", "textures/settings/tsandcs.png"));
    Icon bugReportIcon = new TextureIcon(new class_2960("hive365", "textures/settings/bug_report.png"));

    /**
     * Captured once in the constructor and null when no player exists then. The session toggle's
     * handler uses this captured value later, not the player at click time.
     */
    private final class_746 player;

    private final WScrollTextField tipsScroller;

    /**
     * Any non-empty array works with the rotation below. With zero tips, nextInt throws, because
     * its bound must be positive.
     */
    private static final String[] tips = new String[]{
            "Use the existing 'Music' slider in the sound options menu to adjust the radios volume",
            "You can send a new shoutout/request every 3 minutes",
            "ExampleRadio has other game mods/plugins for games like Garrys mod & Counterstrike"
    };

    public SettingsGUI(){
        WGridPanel root = new WGridPanel();
        setRootPanel(root);

        // Only checked for null, to decide whether the root gets the 1 by 9 size below.
        class_437 currentScreen = class_310.method_1551().field_1755;

        player = class_310.method_1551().field_1724;

        boolean isAnonymousId = true;

        // With no player, isAnonymousId stays true, so the session toggle starts on.
        if(player != null){
            String playerName = player.method_5477().method_10851();

            // The session counts as anonymous unless the stored id equals the player's name. With
            // no player it always counts as anonymous.
            if(ConfigHandler.getValue("session_id").equals(playerName)) {
                isAnonymousId = false;
            }
        }

        // Boolean.parseBoolean gives false for null and for anything except "true" in some letter
        // case, so an unset or unknown value starts the toggle off.
        boolean radioHudEnabled = Boolean.parseBoolean(ConfigHandler.getValue("hud_enabled"));
        boolean albumArtEnabled = Boolean.parseBoolean(ConfigHandler.getValue("display_album_art"));
        boolean commandsEnabled = Boolean.parseBoolean(ConfigHandler.getValue("commands_enabled"));

        if(currentScreen != null) {
            root.setSize(1, 9);
        }


        WLabel settingsLabel = new WLabel(new class_2585("Settings"));
        root.add(settingsLabel, 0, 0, 6, 1);

        WToggleButton anonymousSession = new WToggleButton(new class_2585("Anonymous session ID"));

        anonymousSession.setToggle(isAnonymousId);

        anonymousSession.setOnToggle(on -> {
            // Turning the toggle off stores the player's name. Turning it on, or having no player,
            // stores a generated name instead.
            if(!on && player != null){
                ConfigHandler.setValue("session_id", player.method_5477().method_10851());
            } else {
                ConfigHandler.setValue("session_id", SessionUtils.NameGenerator.generate());
            }

            // Runs after either branch, so the stored id is applied whichever value was written.
            SessionUtils.updateSessionId();
        });


        WToggleButton albumArt = new WToggleButton(new class_2585("Album Art"));
        albumArt.setToggle(albumArtEnabled);

        albumArt.setOnToggle(on -> {
            if(on){
                ConfigHandler.setValue("display_album_art", "true");

                // Shows the art, then update refreshes both text lines on the client thread and
                // applies any pending album image.
                Hive365.radioHud.showAlbumArt();
                Hive365.radioHud.update();

            } else {
                ConfigHandler.setValue("display_album_art", "false");

                // Drops any pending image and custom texture and restores the default art. The
                // update after it refreshes the text lines.
                Hive365.radioHud.hideAlbumArt();
                Hive365.radioHud.update();
            }
        });

        WToggleButton radioHudToggle = new WToggleButton(new class_2585("Radio Hud"));

        radioHudToggle.setToggle(radioHudEnabled);

        radioHudToggle.setOnToggle(on -> {
            if(on){
                // RadioHud.create checks with equals("true"), so this must stay exactly "true".
                ConfigHandler.setValue("hud_enabled", "true");

                Hive365.radioHud.show();
                // The actions overlay is shown and hidden together with the HUD panel, so the two
                // stay in step.
                Hive365.radioActionsOverlay.showAll();
            } else {
                ConfigHandler.setValue("hud_enabled", "false");

                Hive365.radioHud.hide();
                Hive365.radioActionsOverlay.hideAll();
            }
        });

        // This only stores the setting. The label tells the user it applies after a restart.
        WToggleButton commands = new WToggleButton(new class_2585("Commands (Must restart client)"));

        commands.setToggle(commandsEnabled);

        commands.setOnToggle(on -> {
            if(on){
                // Stored as the exact strings "true" and "false", matching the other toggles.
                ConfigHandler.setValue("commands_enabled", "true");
            } else {
                ConfigHandler.setValue("commands_enabled", "false");
            }
        });

        //if conditions accepted
        if (ConfigHandler.areConditionsAccepted()) {
            // With conditions accepted, all four toggles fill rows 1 to 4. Otherwise only the HUD
            // and commands toggles are placed, in rows 1 and 2. The session and album art toggles
            // are still built but are never added to the panel.
            root.add(anonymousSession, 0, 1, 10, 1);
            root.add(albumArt, 0, 2, 10, 1);
            root.add(radioHudToggle, 0, 3, 10, 1);
            root.add(commands, 0, 4, 10, 1);
        } else {
            root.add(radioHudToggle, 0, 1, 10, 1);
            root.add(commands, 0, 2, 10, 1);
        }

        WLabel tipsLabel = new WLabel(new class_2585("Quick Tips"));
        root.add(tipsLabel, 0, 6, 10, 1);
        tipsScroller = new WScrollTextField();
        Random random = new Random();
        // The leading space and the four-space gaps keep the tips apart as the text scrolls.
        StringBuilder tipsBuilder = new StringBuilder(" ");

        // The tips are rotated to start at a random index, and the wraparound loop appends the
        // ones before it. With 3 tips and index 1 the order is tips 1, 2, 0, so each tip appears
        // once.
        int randomIndex = random.nextInt(tips.length);
        for (int tipIndex = randomIndex; tipIndex < tips.length; tipIndex++) {

            tipsBuilder.append(tips[tipIndex]).append("    ");

            // The inner loop runs only on the last index. When randomIndex is 0 it appends
            // nothing, and the tips come out in their array order.
            if(tipIndex == tips.length - 1){
                for (int tipIndexWraparound = 0; tipIndexWraparound < randomIndex; tipIndexWraparound++) {
                    tipsBuilder.append(tips[tipIndexWraparound]).append("    ");

                }
            }
        }
        // Scrolling starts here. The text still moves only through scrollTick.
        tipsScroller.setText(tipsBuilder.toString());
        tipsScroller.setBackgroundPainter(BackgroundPainter.SLOT);
        tipsScroller.startScrolling();
        tipsScroller.setTickRate(3);
        root.add(tipsScroller, 0, 7, 10, 1);

        WLabel links = new WLabel(new class_2585("Links"));
        // The right column starts at grid column 11. The left widgets span columns 0 to 9, so
        // column 10 stays empty as a gap.
        root.add(links, 11, 0, 6, 1);

        WButton help = new WButton(helpIcon, new class_2585("Help"));
        root.add(help, 11, 1, 6, 1);
        // Each link button passes its address and RadioActionsOverlay.settingsScreen to
        // openUrlScreen, and does nothing else itself.
        help.setOnClick(() -> RadioActionsOverlay.openUrlScreen("https://docs.radio.example/wiki/Minecraft-mod-(Fabric)", RadioActionsOverlay.settingsScreen));

        WButton discord = new WButton(discordIcon, new class_2585("Discord"));
        root.add(discord, 11, 3, 6, 1);
        discord.setOnClick(() -> RadioActionsOverlay.openUrlScreen("https://chat.radio.example/invite/INVITE_CODE", RadioActionsOverlay.settingsScreen));

        WButton tsandcs = new WButton(tsandcsIcon, new class_2585("Terms & Cs"));
        root.add(tsandcs, 11, 5, 6, 1);
        tsandcs.setOnClick(() -> RadioActionsOverlay.openUrlScreen("https://radio.example/terms", RadioActionsOverlay.settingsScreen));

        WButton bugReport = new WButton(bugReportIcon, new class_2585("Bug Report"));
        root.add(bugReport, 11, 7, 6, 1);
        bugReport.setOnClick(() -> RadioActionsOverlay.openUrlScreen("https://bugs.radio.example/issues/new?assignees=&labels=bug&template=bug-report--game-plugin-.md&title=", RadioActionsOverlay.settingsScreen));

        // Runs once, after every config value above has been read and each handler has been
        // registered, not when a toggle is clicked later.
        ConfigHandler.update();
    }

    /**
     * The tips only move when this is called, so the owner of the screen has to call it every
     * tick.
     */
    public void scrollTick(){
        tipsScroller.tick();
    }
}
