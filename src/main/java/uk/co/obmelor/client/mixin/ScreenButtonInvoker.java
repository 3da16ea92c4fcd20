/*
 * Exposes class_437's addButton to callers through a cast, returning the same type that was passed
 * in.
 */
package uk.co.obmelor.client.mixin;

import net.minecraft.class_339;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_437.class)
public interface ScreenButtonInvoker {

    @Invoker("addButton")
    <T extends class_339> T invokeAddButton(T button);
}
