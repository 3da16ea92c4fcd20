/*
 * Shows text that is longer than maxLength as a rotating marquee. setText stores the cut text and
 * refills a queue with each character of the full text; only when cutting happened does it add a
 * two-space entry at both ends and enable scrolling. tick rotates that queue once per tickRate + 1
 * calls, but only after startScrolling; stopScrolling pauses it without clearing the queue.
 */
package uk.co.obmelor.client.gui.widget;

import io.github.cottonmc.cotton.gui.widget.WTextField;

import java.util.LinkedList;

public class WScrollTextField extends WTextField {

    private int ticks;
    private boolean started;
    private boolean scrollingEnabled;
    private final LinkedList<String> scrollQueue;
    private int tickRate;

    public WScrollTextField() {
        this.tickRate = 6;
        this.started = false;
        this.scrollingEnabled = false;
        this.ticks = 0;
        this.scrollQueue = new LinkedList<>();
    }

    public void tick() {
        if(started && scrollingEnabled) {
            ticks++;
            // With the default tickRate of 6, ticks first exceeds it on the seventh call.
            if (ticks > tickRate) {
                scroll();
                ticks = 0;
            }
        }
    }

    @Override
    public void setText(String text) {
        // A rejected text also turns scrolling off, while the old queue is kept.
        scrollingEnabled = false;
        if (textPredicate == null || textPredicate.test(text)) {
            this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
            if (onChanged != null) {
                onChanged.accept(this.text);
            }
        } else {
            return;
        }
        // The queue is rebuilt from the full requested text, not the stored text, on every call
        // that the predicate accepts.
        while (!scrollQueue.isEmpty()) {
            scrollQueue.remove();
        }
        for(int charIdx = 0; charIdx < text.length(); charIdx++) {
            scrollQueue.add(Character.toString(text.charAt(charIdx)));
        }
        // Scrolling turns on only when the stored text differs from the requested one, because it
        // was cut to maxLength.
        if(!(text.equals(this.text))) {
            scrollQueue.addLast("  ");
            scrollQueue.addFirst("  ");
            scrollingEnabled = true;
        }
    }

    public void setTickRate(int tickRate) {
        this.tickRate = tickRate;
    }

    public void startScrolling() {
        started = true;
    }

    public void stopScrolling() {
        started = false;
    }

    /**
     * For "abc" cut to "ab", the queue [pad,a,b,c,pad] becomes [a,b,c,pad,pad], which is stored as
     * the whole joined string without calling onChanged.
     */
    private void scroll() {
        if (scrollQueue.size() <= 2) return;
        String firstChar = scrollQueue.removeFirst();
        scrollQueue.addLast(firstChar);
        String scrolledText = String.join("", scrollQueue);
        if (textPredicate == null || textPredicate.test(scrolledText)) {
            this.text = scrolledText;
        }
    }
}
