// Stand-in for Minecraft's link confirmation screen: Yes and No hand the answer to the callback.
package net.minecraft;

import java.util.function.Consumer;

public class class_407 extends class_437 {
    private final Consumer<Boolean> callback;
    private final String link;

    /**
     * The trusted flag is ignored, while the game shows a warning when it is false.
     */
    public class_407(Consumer<Boolean> callback, String link, boolean trusted) {
        this.callback = callback;
        this.link = link;
    }

    @Override
    protected void init() {
        addButton(new class_4185(0, 0, 100, 20, new class_2585("Yes"), button -> callback.accept(true)));
        addButton(new class_4185(0, 0, 100, 20, new class_2585("No"), button -> callback.accept(false)));
    }

    @Override
    public void describe(java.util.List<String> out) {
        out.add("Open this link? " + link);
        super.describe(out);
    }
}
