// Stand-in for LibGui's panel: its child widgets, each held once.
package io.github.cottonmc.cotton.gui.widget;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WPanel extends WWidget {
    protected final List<WWidget> children = new CopyOnWriteArrayList<>();

    protected void add(WWidget widget) {
        if (!children.contains(widget)) children.add(widget);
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
