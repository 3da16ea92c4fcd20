// Stand-in for LibGui's panel: its child widgets, in the order added; a widget added twice is held twice.
package io.github.cottonmc.cotton.gui.widget;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WPanel extends WWidget {
    protected final List<WWidget> children = new CopyOnWriteArrayList<>();

    protected void add(WWidget widget) {
        children.add(widget);
    }

    public void remove(WWidget widget) {
        children.remove(widget);
    }

    @Override
    public void describe(List<String> out) {
        for (WWidget child : children) child.describe(out);
    }

    @Override
    public boolean click(String label) {
        for (WWidget child : children) {
            if (child.click(label)) return true;
        }
        return false;
    }
}
