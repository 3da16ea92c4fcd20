/*
 * Raises the ScreenInit event on class_437 after its resize and init() finish, tagging each call
 * with RESIZE or INIT so one listener can tell them apart.
 */
package uk.co.obmelor.client.mixin;

import net.minecraft.class_310;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import uk.co.obmelor.client.event.templates.ScreenInit;

@SuppressWarnings("UnstableApiUsage")
@Mixin(class_437.class)
public abstract class ScreenInitMixin {

    /**
     * Fires at RETURN, so listeners see the state left by resize; the client and size arguments
     * are not passed on.
     */
    @Inject(method = "resize", at = @At("RETURN"))
    public void resize(class_310 client, int width, int height, CallbackInfo callbackInfo) {
        ScreenInit.EVENT.invoker().onInitScreen(ScreenInit.ScreenInitType.RESIZE);
    }

    @Inject(method = "init()V", at = @At("RETURN"))
    public void init(CallbackInfo callbackInfo) {
        ScreenInit.EVENT.invoker().onInitScreen(ScreenInit.ScreenInitType.INIT);
    }
}
