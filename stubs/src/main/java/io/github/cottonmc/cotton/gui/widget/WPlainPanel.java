// Stand-in for LibGui's plain panel.
package io.github.cottonmc.cotton.gui.widget;

public class WPlainPanel extends WPanel {
    /**
     * Coordinates are ignored, unlike LibGui.
     */
    public void add(WWidget widget, int x, int y) {
        add(widget);
    }

    public void add(WWidget widget, int x, int y, int width, int height) {
        add(widget);
    }
}
