// Stand-in for the Minecraft client's game: started by the Loader stand-in, it runs the mods' client
// entrypoints, ticks, and takes typed lines in place of the game's window, keyboard and mouse.
package standin;

import com.mojang.brigadier.CommandDispatcher;

import io.github.cottonmc.cotton.gui.client.CottonHud;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.command.v1.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2678;
import net.minecraft.class_310;
import net.minecraft.class_3419;
import net.minecraft.class_3799;
import net.minecraft.class_433;
import net.minecraft.class_634;

public class Client {
    private static CommandDispatcher<class_2168> dispatcher;

    public static void main(String[] args, List<String> entrypoints) throws Exception {
        class_310 client = class_310.method_1551();
        for (String entrypoint : entrypoints) {
            ((ClientModInitializer) Class.forName(entrypoint).getDeclaredConstructor().newInstance()).onInitializeClient();
        }
        Thread input = new Thread(() -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    String typed = line.trim();
                    client.execute(() -> type(client, typed));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            client.execute(client::method_1592);
        }, "Console");
        input.setDaemon(true);
        input.start();
        System.out.println("Client ready");
        client.run();
        System.exit(0);
    }

    private static void type(class_310 client, String line) {
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        List<String> out = new ArrayList<>();
        switch (words[0]) {
            case "join":
                // Each join builds a fresh dispatcher and fires the callback again, while in the
                // game the v1 callback fires when the server builds its command manager.
                dispatcher = new CommandDispatcher<>();
                CommandRegistrationCallback.EVENT.invoker().register(dispatcher, false);
                new class_634(client, rest.isEmpty() ? "Player" : rest).onGameJoin(new class_2678());
                out.add("Joined as " + client.field_1724.method_5477().method_10851());
                break;
            case "leave":
                new class_3799().onLeaveGameSession();
                dispatcher = null;
                out.add("Left the game");
                break;
            case "music":
            case "master":
                class_3419 category = words[0].equals("music") ? class_3419.field_15253 : class_3419.field_15250;
                float volume = Integer.parseInt(rest) / 100f;
                client.field_1690.method_1624(category, volume);
                // The game's options setter makes this call itself, while the setter here only
                // stores the volume.
                client.method_1483().updateSoundVolume(category, volume);
                out.add(words[0] + " volume " + rest + "%");
                break;
            case "f3":
                client.field_1690.field_1866 = !client.field_1690.field_1866;
                out.add("Debug screen " + (client.field_1690.field_1866 ? "shown" : "hidden"));
                break;
            case "menu":
                client.method_1507(new class_433());
                client.field_1755.describe(out);
                break;
            case "click":
                if (client.field_1755 == null || !client.field_1755.click(rest)) out.add("Nothing to click: " + rest);
                else if (client.field_1755 != null) client.field_1755.describe(out);
                break;
            case "screen":
                if (client.field_1755 == null) out.add("No screen open");
                else client.field_1755.describe(out);
                break;
            case "hud":
                CottonHud.INSTANCE.describe(out);
                if (out.isEmpty()) out.add("HUD empty");
                break;
            case "textures":
                client.method_1531().registered().forEach(id -> out.add("texture: " + id));
                if (out.isEmpty()) out.add("No textures");
                break;
            case "close":
                client.method_1507(null);
                out.add("Screen closed");
                break;
            case "quit":
                client.method_1592();
                break;
            default:
                if (line.startsWith("/") && dispatcher != null) {
                    try {
                        dispatcher.execute(line.substring(1), new class_2168());
                    } catch (IllegalArgumentException e) {
                        out.add("[chat] " + e.getMessage());
                    }
                } else if (!line.isEmpty()) {
                    out.add(line.startsWith("/") ? "Join a game first" : "Unknown line: " + line);
                }
        }
        out.forEach(System.out::println);
        System.out.println("> " + line);
    }
}
