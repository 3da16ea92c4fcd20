// Stand-in for LibGui's icon.
package io.github.cottonmc.cotton.gui.widget.icon;

public interface Icon {
}
