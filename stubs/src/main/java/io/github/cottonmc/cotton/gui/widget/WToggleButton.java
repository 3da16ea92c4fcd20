// Stand-in for LibGui's toggle button: a click flips it and tells the listener.
package io.github.cottonmc.cotton.gui.widget;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_2561;

public class WToggleButton extends WWidget {
    private final class_2561 label;
    private boolean isOn;
    private Consumer<Boolean> onToggle;

    public WToggleButton(class_2561 label) {
        this.label = label;
    }

    public void setToggle(boolean on) {
        this.isOn = on;
    }

    public void setOnToggle(Consumer<Boolean> onToggle) {
        this.onToggle = onToggle;
    }

    @Override
    public void describe(List<String> out) {
        out.add("toggle: " + label.method_10851() + " = " + (isOn ? "on" : "off"));
    }

    @Override
    public boolean click(String text) {
        if (!label.method_10851().equals(text)) return false;
        // No click sound plays here, unlike LibGui's toggle.
        isOn = !isOn;
        if (onToggle != null) onToggle.accept(isOn);
        return true;
    }
}
