// Stand-in for LibGui's text field: holds its text, cut to the maximum length.
package io.github.cottonmc.cotton.gui.widget;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import io.github.cottonmc.cotton.gui.client.BackgroundPainter;

public class WTextField extends WWidget {
    protected String text = "";
    protected int maxLength = 16;
    protected Predicate<String> textPredicate;
    protected Consumer<String> onChanged;

    public void setText(String s) {
        if (textPredicate == null || textPredicate.test(s)) {
            this.text = s.length() > maxLength ? s.substring(0, maxLength) : s;
            if (onChanged != null) onChanged.accept(this.text);
        }
    }

    public String getText() {
        return text;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * Empty here; LibGui keeps the painter.
     */
    public void setBackgroundPainter(BackgroundPainter painter) {
    }

    @Override
    public void describe(List<String> out) {
        out.add("text: " + text);
    }
}
