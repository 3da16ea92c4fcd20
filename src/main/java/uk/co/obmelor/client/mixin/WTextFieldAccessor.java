/*
 * Exposes three WTextField fields through a Mixin accessor, so callers can read its input
 * predicate and change callback and overwrite its stored text.
 */
package uk.co.obmelor.client.mixin;

import io.github.cottonmc.cotton.gui.widget.WTextField;

import java.util.function.Consumer;
import java.util.function.Predicate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = WTextField.class)
public interface WTextFieldAccessor {

    @Accessor(value = "textPredicate",
              remap = false)
    public Predicate<String> getTextPredicate();

    /**
     * The generated setter only assigns the field, so callers must apply the predicate and notify
     * onChanged themselves if needed.
     */
    @Accessor(value = "text",
              remap = false)
    public void setTextField(String text);

    @Accessor(value = "onChanged",
              remap = false)
    public Consumer<String> getOnChanged();
}
