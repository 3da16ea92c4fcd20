/*
 * Registers client-side chat commands on the Brigadier dispatcher when the command registration
 * event fires, and routes most of them to a SendActionHandler. The handler is captured by the
 * lambda, so it must be supplied to registerAll before the event runs.
 */
package uk.co.obmelor.client.event.registry;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.command.v1.CommandRegistrationCallback;
import net.minecraft.class_2170;

import uk.co.obmelor.client.networking.SendActionHandler;

@Environment(EnvType.CLIENT)
public class CommandRegistry {
    public static void registerAll(SendActionHandler actionHandler) {
        // The lambda runs when the event fires, not at registration time, and it ignores the
        // dedicated flag.
        CommandRegistrationCallback.EVENT.register((dispatcher, dedicated) -> {
            // Returning 1 reports success without doing anything else.
            dispatcher.register(class_2170.method_9247("hive365").executes(ctx -> 1));
            // The handler's int result becomes the command's result.
            dispatcher.register(class_2170.method_9247("choon").executes(ctx -> actionHandler.choon()));
            dispatcher.register(class_2170.method_9247("poon").executes(ctx -> actionHandler.poon()));
            dispatcher.register(class_2170.method_9247("djftw").executes(ctx -> 1));
            // greedyString takes the rest of the input, spaces included, so "/shoutout hello all"
            // passes "hello all".
            dispatcher.register(class_2170.method_9247("shoutout")
                    .then(class_2170.method_9244("message", StringArgumentType.greedyString())
                            .executes(ctx -> actionHandler.shoutout(StringArgumentType.getString(ctx, "message")))));
            dispatcher.register(class_2170.method_9247("request")
                    .then(class_2170.method_9244("song", StringArgumentType.greedyString())
                            .executes(ctx -> actionHandler.request(StringArgumentType.getString(ctx, "song")))));

        });
    }

    private static void processErrors(CommandContext<LiteralMessage> ctx, String command){

    }
}
