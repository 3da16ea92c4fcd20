// Stand-in for Minecraft's sound manager: told of each volume change; it plays no game sound.
package net.minecraft;

public class class_1144 {
    public void updateSoundVolume(class_3419 category, float volume) {
    }
}
