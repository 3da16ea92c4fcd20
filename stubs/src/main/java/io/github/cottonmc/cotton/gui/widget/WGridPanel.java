// Stand-in for LibGui's grid panel.
package io.github.cottonmc.cotton.gui.widget;

public class WGridPanel extends WPanel {
    public void add(WWidget widget, int x, int y, int width, int height) {
        add(widget);
    }
}
