// Stand-in for Minecraft's client player: a name, and chat and action-bar lines printed to the console.
package net.minecraft;

public class class_746 {
    private final class_2561 name;

    public class_746(String name) {
        this.name = new class_2585(name);
    }

    public class_2561 method_5477() {
        return name;
    }

    public void method_7353(class_2561 message, boolean actionBar) {
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + message.method_10851());
    }
}
