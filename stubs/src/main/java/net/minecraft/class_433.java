// Stand-in for Minecraft's game menu screen.
package net.minecraft;

public class class_433 extends class_437 {
    @Override
    protected void init() {
        initWidgets();
    }

    /**
     * Only Back to Game is built, while the game's menu also adds buttons such as Options and
     * Disconnect here.
     */
    private void initWidgets() {
        addButton(new class_4185(0, 0, 204, 20, new class_2585("Back to Game"), button -> field_22787.method_1507(null)));
    }
}
