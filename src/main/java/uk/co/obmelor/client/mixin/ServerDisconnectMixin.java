/*
 * Raises the ServerDisconnect event at the start of onLeaveGameSession in class_3799, before that
 * method's own body runs, with no arguments passed to listeners.
 */
package uk.co.obmelor.client.mixin;

import net.minecraft.class_3799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import uk.co.obmelor.client.event.templates.ServerDisconnect;

@SuppressWarnings("UnstableApiUsage")
@Mixin(class_3799.class)
public abstract class ServerDisconnectMixin {

    @Inject(method = "onLeaveGameSession", at = @At("HEAD"))
    public void onLeaveGameSession(CallbackInfo info) {
        ServerDisconnect.EVENT.invoker().onDisconnect();
    }
}
