// Stand-in for LibGui's label.
package io.github.cottonmc.cotton.gui.widget;

import java.util.List;

import net.minecraft.class_2561;

public class WLabel extends WWidget {
    private final class_2561 text;

    public WLabel(class_2561 text) {
        this.text = text;
    }

    @Override
    public void describe(List<String> out) {
        out.add("label: " + text.method_10851());
    }
}
