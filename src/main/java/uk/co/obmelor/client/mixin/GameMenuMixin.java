/*
 * Fires the ScreenInit event with INIT_GAME_MENU each time initWidgets of class_433 begins, before
 * any of that method's own code runs.
 */
package uk.co.obmelor.client.mixin;

import net.minecraft.class_433;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import uk.co.obmelor.client.event.templates.ScreenInit;

@SuppressWarnings("UnstableApiUsage")
@Mixin(class_433.class)
public abstract class GameMenuMixin {

    @Inject(method = "initWidgets", at = @At("HEAD"))
    public void initWidgets(CallbackInfo info) {
        ScreenInit.EVENT.invoker().onInitScreen(ScreenInit.ScreenInitType.INIT_GAME_MENU);
    }
}
