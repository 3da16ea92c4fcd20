// Stand-in for LibGui's HUD: the widgets shown over the game.
package io.github.cottonmc.cotton.gui.client;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.github.cottonmc.cotton.gui.widget.WWidget;

public class CottonHud {
    public static final CottonHud INSTANCE = new CottonHud();
    private final List<WWidget> widgets = new CopyOnWriteArrayList<>();

    public void add(WWidget widget) {
        widgets.add(widget);
    }

    public void remove(WWidget widget) {
        widgets.remove(widget);
    }

    /**
     * Lists widgets in add order; nothing is drawn, unlike LibGui's HUD.
     */
    public void describe(List<String> out) {
        for (WWidget widget : widgets) widget.describe(out);
    }
}
