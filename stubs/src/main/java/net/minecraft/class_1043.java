// Stand-in for Minecraft's image-backed texture; no renderer stands in, so uploading does nothing.
package net.minecraft;

public class class_1043 {
    final class_1011 image;

    public class_1043(class_1011 image) {
        this.image = image;
    }

    public void method_4524() {
    }
}
