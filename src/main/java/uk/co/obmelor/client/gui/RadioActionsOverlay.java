/*
 * Hooks the screen-init event and, for the game menu, adds four buttons to the screen by casting
 * it to the mixin invoker. Three buttons call the shared action handler and are kept in a list, so
 * showAll and hideAll can later set the same boolean field on each of them. The fourth opens a new
 * settings screen. The list is cleared on every menu init, so it holds only the newest menu's
 * buttons.
 */
package uk.co.obmelor.client.gui;

import io.github.cottonmc.cotton.gui.client.CottonClientScreen;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_156;
import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_407;
import net.minecraft.class_4185;
import net.minecraft.class_437;

import uk.co.obmelor.client.Hive365;
import uk.co.obmelor.client.config.ConfigHandler;
import uk.co.obmelor.client.event.templates.ScreenInit;
import uk.co.obmelor.client.mixin.ScreenButtonInvoker;

/**
 * Adds the radio's buttons to the game menu: the actions, shown while the HUD is enabled, and the
 * settings.
 */
public class RadioActionsOverlay {

    public static SettingsGUI settingsGUI;
    public static class_437 settingsScreen;

    private final List<class_4185> actionButtons = new ArrayList<>();

    public RadioActionsOverlay() {
        ScreenInit.EVENT.register(type -> {
            // INIT and RESIZE are ignored, so buttons are added once per game-menu setup.
            if (type == ScreenInit.ScreenInitType.INIT_GAME_MENU) {
                addButtons((ScreenButtonInvoker) class_310.method_1551().field_1755);
            }
        });
    }

    private void addButtons(ScreenButtonInvoker screen) {
        actionButtons.clear();
        actionButtons.add(screen.invokeAddButton(new class_4185(4, 4, 60, 20, new class_2585("Choon"), button -> Hive365.actionHandler.choon())));
        actionButtons.add(screen.invokeAddButton(new class_4185(4, 28, 60, 20, new class_2585("Poon"), button -> Hive365.actionHandler.poon())));
        actionButtons.add(screen.invokeAddButton(new class_4185(4, 52, 60, 20, new class_2585("DJ FTW"), button -> Hive365.actionHandler.djftw())));
        // Needs ConfigHandler.init to have run, since a missing key gives null here; any value
        // other than "true" hides the buttons.
        if (ConfigHandler.getValue("hud_enabled").equals("true")) showAll();
        else hideAll();
        // The settings button is left out of actionButtons, so showAll and hideAll never change
        // it.
        screen.invokeAddButton(new class_4185(4, 76, 60, 20, new class_2585("Settings"), button -> {
            // Each click builds a new GUI and screen and replaces the ones held in the static
            // fields.
            settingsGUI = new SettingsGUI();
            settingsScreen = new CottonClientScreen(settingsGUI);
            class_310.method_1551().method_1507(settingsScreen);
        }));
    }

    public void showAll() {
        actionButtons.forEach(button -> button.field_22764 = true);
    }

    public void hideAll() {
        actionButtons.forEach(button -> button.field_22764 = false);
    }

    /**
     * Asks before opening a link; either answer returns to the parent screen.
     */
    public static void openUrlScreen(String url, class_437 parent) {
        class_310.method_1551().method_1507(new class_407(confirmed -> {
            if (confirmed) {
                class_156.method_668().method_670(url);
            }
            class_310.method_1551().method_1507(parent);
        }, url, true));
    }
}
