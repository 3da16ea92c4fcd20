// Stand-in for Minecraft's screen: init, resize and buttons; describe and click stand in for drawing and the mouse.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_437 {
    protected class_310 field_22787;
    protected final List<class_339> field_22791 = new ArrayList<>();

    /**
     * Width and height are dropped, while the game's Screen stores them in its width and height
     * fields before calling init.
     */
    public void method_25423(class_310 client, int width, int height) {
        field_22787 = client;
        field_22791.clear();
        init();
    }

    protected void init() {
    }

    public void resize(class_310 client, int width, int height) {
        method_25423(client, width, height);
    }

    protected <T extends class_339> T addButton(T button) {
        field_22791.add(button);
        return button;
    }

    public void describe(List<String> out) {
        for (class_339 button : field_22791) {
            if (button.field_22764) out.add("button: " + button.method_25369().method_10851());
        }
    }

    public boolean click(String label) {
        for (class_339 button : new ArrayList<>(field_22791)) {
            if (button.field_22764 && button.method_25369().method_10851().equals(label)) {
                button.method_25306();
                return true;
            }
        }
        return false;
    }
}
