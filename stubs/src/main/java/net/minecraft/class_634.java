// Stand-in for Minecraft's play network handler: joining a game makes the player.
package net.minecraft;

public class class_634 {
    private class_310 field_3690;
    private final String profileName;

    public class_634(class_310 client, String profileName) {
        this.field_3690 = client;
        this.profileName = profileName;
    }

    public void onGameJoin(class_2678 packet) {
        field_3690.field_1724 = new class_746(profileName);
        field_3690.method_1507(null);
    }
}
