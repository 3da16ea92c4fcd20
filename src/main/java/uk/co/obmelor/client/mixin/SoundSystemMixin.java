/*
 * Mirrors volume changes from updateSoundVolume of class_1144 into Hive365.hivePlayer, running
 * before the target method's body.
 */
package uk.co.obmelor.client.mixin;

import net.minecraft.class_1144;
import net.minecraft.class_3419;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import uk.co.obmelor.client.Hive365;

@Mixin(class_1144.class)
public abstract class SoundSystemMixin {

    @Inject(method = "updateSoundVolume", at= @At("HEAD"))
    public void updateSoundVolume(class_3419 soundCategory, float volume, CallbackInfo ci) {
        if (soundCategory == class_3419.field_15253) {
            // Rounds up, so a volume of 0.501 becomes 51 while 0.5 stays 50.
            int volPercent = (int)Math.ceil(volume * 100.0);
            Hive365.hivePlayer.setVolume(volPercent);
        }
        else if(soundCategory == class_3419.field_15250) {
            // For this category the incoming volume is ignored and hivePlayer's own stored volume
            // is applied again.
            Hive365.hivePlayer.setVolume(Hive365.hivePlayer.volume.get());
        }
    }
}
