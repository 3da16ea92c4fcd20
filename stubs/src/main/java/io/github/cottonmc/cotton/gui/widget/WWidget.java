// Stand-in for LibGui's widget; describe and click stand in for drawing and the mouse.
package io.github.cottonmc.cotton.gui.widget;

import java.util.List;

public class WWidget {
    public void setSize(int width, int height) {
    }

    public void describe(List<String> out) {
    }

    public boolean click(String label) {
        return false;
    }
}
