// Stand-in for LibGui's background painter; nothing is drawn here.
package io.github.cottonmc.cotton.gui.client;

public interface BackgroundPainter {
    BackgroundPainter SLOT = new BackgroundPainter() {
    };
}
