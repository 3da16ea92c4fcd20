// Stand-in for LibGui's tiled sprite: shows a texture.
package io.github.cottonmc.cotton.gui.widget;

import java.util.List;

import io.github.cottonmc.cotton.gui.widget.data.Texture;
import net.minecraft.class_2960;

public class WTiledSprite extends WWidget {
    private final Texture texture;

    public WTiledSprite(int width, int height, class_2960 image) {
        this(width, height, new Texture(image));
    }

    /**
     * Tile width and height are ignored; LibGui tiles the texture by them.
     */
    public WTiledSprite(int width, int height, Texture texture) {
        this.texture = texture;
    }

    @Override
    public void describe(List<String> out) {
        out.add("sprite: " + texture.image);
    }
}
