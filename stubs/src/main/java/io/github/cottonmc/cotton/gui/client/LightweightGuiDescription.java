// Stand-in for LibGui's client-side GUI description: holds the root panel.
package io.github.cottonmc.cotton.gui.client;

import io.github.cottonmc.cotton.gui.widget.WPanel;

public class LightweightGuiDescription {
    private WPanel rootPanel;

    public void setRootPanel(WPanel rootPanel) {
        this.rootPanel = rootPanel;
    }

    public WPanel getRootPanel() {
        return rootPanel;
    }
}
