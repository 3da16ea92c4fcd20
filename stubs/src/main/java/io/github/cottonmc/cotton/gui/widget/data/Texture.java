// Stand-in for LibGui's texture reference.
package io.github.cottonmc.cotton.gui.widget.data;

import net.minecraft.class_2960;

public class Texture {
    public final class_2960 image;

    public Texture(class_2960 image) {
        this.image = image;
    }
}
