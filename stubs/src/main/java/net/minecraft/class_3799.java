// Stand-in for the Minecraft class told when the player leaves a game session: the player goes.
package net.minecraft;

public class class_3799 {
    public void onLeaveGameSession() {
        class_310.method_1551().field_1724 = null;
    }
}
