// Stand-in for LibGui's screen that shows a GUI description.
package io.github.cottonmc.cotton.gui.client;

import java.util.List;

import net.minecraft.class_437;

public class CottonClientScreen extends class_437 {
    private final LightweightGuiDescription description;

    /**
     * Nothing is drawn, unlike LibGui, which renders the root panel.
     */
    public CottonClientScreen(LightweightGuiDescription description) {
        this.description = description;
    }

    @Override
    public void describe(List<String> out) {
        description.getRootPanel().describe(out);
    }

    @Override
    public boolean click(String label) {
        return description.getRootPanel().click(label);
    }
}
