/*
 * Copy action for a StyledText that is enabled only while some text is selected and copies the
 * selected text to the clipboard through WidgetUtils.copyToClipboard.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;

import nortania.Action2;

public final class CopyAction extends Action2 {
    private final StyledText text;

    public CopyAction(final StyledText text) {
        super("Copy");

        this.text = text;
        updateEnabled();
    }

    @Override
    protected final boolean computeEnabled() {
        final Point range = text.getSelection();
        // The selection point holds start and end offsets, and equal ends mean there is only a
        // caret.
        return range.x != range.y;
    }

    @Override
    protected final void performAction() {
        final String value = text.getSelectionText();
        if (value.length() == 0) {
            return;
        }

        WidgetUtils.copyToClipboard(value, text.getDisplay());
    }
}
