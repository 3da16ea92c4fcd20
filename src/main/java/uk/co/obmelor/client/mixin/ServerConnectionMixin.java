/*
 * Raises the ServerConnection event when onGameJoin of class_634 returns, passing the field_1724
 * value read from the shadowed field_3690.
 */
package uk.co.obmelor.client.mixin;

import net.minecraft.class_2678;
import net.minecraft.class_310;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import uk.co.obmelor.client.event.templates.ServerConnection;

@SuppressWarnings("UnstableApiUsage")
@Mixin(class_634.class)
public abstract class ServerConnectionMixin {

    /**
     * Shadow of the target's own field, so this reads the instance that class_634 already holds.
     */
    @Shadow private class_310 field_3690;

    @Inject(method = "onGameJoin", at = @At("RETURN"))
    public void onGameJoin(class_2678 packet, CallbackInfo info) {
        ServerConnection.EVENT.invoker().onNewConnection(field_3690.field_1724);
    }
}
