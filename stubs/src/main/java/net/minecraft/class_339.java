// Stand-in for Minecraft's button widget base: a label and a visible flag.
package net.minecraft;

public class class_339 {
    public boolean field_22764 = true;
    protected final class_2561 message;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.message = message;
    }

    public void method_25306() {
    }

    public class_2561 method_25369() {
        return message;
    }
}
