// Stand-in for LibGui's texture icon.
package io.github.cottonmc.cotton.gui.widget.icon;

import net.minecraft.class_2960;

public class TextureIcon implements Icon {
    public TextureIcon(class_2960 texture) {
    }
}
