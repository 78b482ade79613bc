/*
 * Turns a stream of style, link and caret callbacks into ordered calls on a SettingsCallback,
 * cutting the text at each range boundary. Plain text between the callbacks goes out through
 * setTitle via advanceTo. Styled spans are bracketed by the three flag setters, and links go
 * through setPair together with their text.
 */
package com.miratra.sync.gui;

import nortania.StyleListener;

final class TextHighlightSink implements StyleListener {
    private int position;
    private SettingsCallback target;
    private String text;

    TextHighlightSink(final SettingsCallback target, final String text) {
        this.target = target;
        this.text = text;
    }

    @Override
    public final void applyStyle(final int start, final int end, final boolean nesting, final boolean indentation, final boolean bold) {
        advanceTo(start);
        target.setWrapping(nesting);
        target.setCentered(indentation);
        target.setEnabled(bold);
        advanceTo(end);
        target.setWrapping(false);
        target.setCentered(false);
        target.setEnabled(false);
    }

    @Override
    public final void applyLink(final int start, final int end, final String target) {
        advanceTo(start);
        this.target.setPair(text.substring(start, end), target);
        position = end;
    }

    @Override
    public final void applyCaret(final int start, final int end) {
        advanceTo(start);
        target.setOptional(Boolean.FALSE);
    }

    /**
     * Only moves forward, so a position at or before the current one emits nothing. Example: at
     * position 0 with the text "hello world", advanceTo(6) emits "hello " and leaves position at
     * 6.
     */
    final void advanceTo(final int position) {
        if (position <= this.position) {
            return;
        }
        target.setTitle(text.substring(this.position, position));
        this.position = position;
    }
}
