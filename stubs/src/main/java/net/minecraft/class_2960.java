// Stand-in for Minecraft's resource identifier.
package net.minecraft;

/**
 * There is no character check and equality is by identity, unlike the game's Identifier, which
 * rejects bad characters and compares namespace and path.
 */
public class class_2960 {
    private final String id;

    public class_2960(String namespace, String path) {
        this.id = namespace + ":" + path;
    }

    @Override
    public String toString() {
        return id;
    }
}
