// Stand-in for LibGui's button: a clicked button runs its action.
package io.github.cottonmc.cotton.gui.widget;

import java.util.List;

import io.github.cottonmc.cotton.gui.widget.icon.Icon;
import net.minecraft.class_2561;

public class WButton extends WWidget {
    private final class_2561 label;
    private Runnable onClick;

    /**
     * The icon is ignored; LibGui's button shows it beside the label.
     */
    public WButton(Icon icon, class_2561 label) {
        this.label = label;
    }

    public void setOnClick(Runnable onClick) {
        this.onClick = onClick;
    }

    @Override
    public void describe(List<String> out) {
        out.add("button: " + label.method_10851());
    }

    @Override
    public boolean click(String text) {
        if (!label.method_10851().equals(text)) return false;
        if (onClick != null) onClick.run();
        return true;
    }
}
