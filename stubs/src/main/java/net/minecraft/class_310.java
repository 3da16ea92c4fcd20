// Stand-in for Minecraft's client (MinecraftClient): options, player, screen, tasks and the 20-tick loop.
package net.minecraft;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

public class class_310 implements Executor {
    private static final class_310 INSTANCE = new class_310();
    public final class_315 field_1690 = new class_315();
    public class_746 field_1724;
    public class_437 field_1755;
    private final class_1060 textureManager = new class_1060();
    private final class_1144 soundManager = new class_1144();
    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private volatile boolean running = true;

    public static class_310 method_1551() {
        return INSTANCE;
    }

    @Override
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public class_1060 method_1531() {
        return textureManager;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    /** Opens a screen (null closes the open one). */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, 427, 240);
    }

    /** Asks the loop to end after this tick. */
    public void method_1592() {
        running = false;
    }

    /** Ticks 20 times a second, running queued tasks on this thread, until stopped. */
    public void run() throws InterruptedException {
        while (running) {
            ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(this);
            for (Runnable task; (task = tasks.poll()) != null; ) {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
            Thread.sleep(50);
        }
        ClientLifecycleEvents.CLIENT_STOPPING.invoker().onClientStopping(this);
    }
}
