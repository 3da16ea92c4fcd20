package uk.co.obmelor.client.event.templates;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;

/**
 * Fired when a screen is set up, when the game menu adds its widgets and when a screen is resized.
 */
public interface ScreenInit {

    Event<ScreenInit> EVENT = EventFactory.createArrayBacked(ScreenInit.class, listeners -> type -> {
        for (ScreenInit listener : listeners) {
            listener.onInitScreen(type);
        }
    });

    void onInitScreen(ScreenInitType type);

    enum ScreenInitType {
        INIT, INIT_GAME_MENU, RESIZE
    }
}
