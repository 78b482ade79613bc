package org.eclipse.swt.custom;

import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.TextLayout;

class QStyledText$Renderer extends StyledTextRenderer {
    private QStyledText owner;

    QStyledText$Renderer(final QStyledText aOwner, final Device aDevice, final StyledText aText) {
        super(aDevice, aText);
        owner = aOwner;
    }

    TextLayout getTextLayout(final int aLineIndex) {
        // Uses the per-line spacing when one is set, otherwise the widget's global spacing.
        int lineSpacing = styledText.lineSpacing;
        if (owner.lineSpacings != null && aLineIndex < owner.lineSpacings.length) {
            lineSpacing = owner.lineSpacings[aLineIndex];
        }
        return getTextLayout(aLineIndex, owner.getOrientation(), owner.getWrapWidth(), lineSpacing);
    }
}
