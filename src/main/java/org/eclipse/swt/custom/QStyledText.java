/*
 * Extends StyledText with per-line spacing and key-bound actions. Per-line spacings sit in
 * lineSpacings, and lineOffsets caches the running top position of each line derived from them;
 * any text change, setText or spacing change clears that cache, and the next height query rebuilds
 * it. A replacement renderer reads the same per-line spacings when it lays out a line, so painting
 * and height queries agree. Actions are kept by key code and run in place of the widget's own
 * handling for that key.
 */
package org.eclipse.swt.custom;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.TextLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Extends StyledText with per-line spacing and custom key-bound actions.
 */
public class QStyledText extends StyledText {
    /**
     * Key code (boxed Integer) to the Action that replaces the built-in handling of that key.
     */
    private final Map actions = new HashMap();
    int[] lineSpacings;
    int[] lineOffsets;
    private boolean invokingAction;

    public QStyledText(final Composite aParent, final int aFlags) {
        // Drops the renderer made by the superclass and installs one that honours per-line
        // spacing, then gives it the same content, font and tab length so it starts in step with
        // the widget.
        super(aParent, aFlags);
        renderer.dispose();
        renderer = new Renderer(this, getDisplay(), this);
        renderer.setContent(content);
        renderer.setFont(getFont(), tabLength);
        // Clears the cached offsets on every text change, because line count and line heights may
        // change with it.
        addVerifyListener(new VerifyListener() {
            public void verifyText(final VerifyEvent aE) {
                QStyledText.this.lineOffsets = null;
            }
        });
    }

    @Override
    public void setText(final String aText) {
        super.setText(aText);
        lineOffsets = null;
    }

    @Override
    public void invokeAction(final int aAction) {
        // Guards against re-entry: while an action runs, an invokeAction call it makes goes to the
        // built-in handling, so an action can call the default for its own key without recursing.
        // The flag is reset in finally, so a throwing action does not leave it set.
        if (invokingAction) {
            super.invokeAction(aAction);
            return;
        }
        final Action action = (Action)actions.get(aAction);
        if (action != null) {
            invokingAction = true;
            try {
                action.run(this);
            }
            finally {
                invokingAction = false;
            }
            return;
        } else {
            super.invokeAction(aAction);
            return;
        }
    }

    public final int getRenderedLineHeight(final int aLineIndex) {
        return renderer.getLineHeight(aLineIndex);
    }

    public final int getLineSpacingAt(final int aLineIndex) {
        if (lineSpacings == null || aLineIndex >= lineSpacings.length) {
            return getLineSpacing();
        } else {
            return lineSpacings[aLineIndex];
        }
    }

    public final void setLineSpacing(final int aLineIndex, final int aLineSpacing) {
        // Marks the widget as having variable line heights, then resizes the spacing array to the
        // current line count, keeping existing values; lines beyond the old length start with
        // spacing 0.
        hasStyleWithVariableHeight = true;
        final int lineCount = getLineCount();
        if (lineSpacings == null) {
            lineSpacings = new int[lineCount];
        } else
        if (lineSpacings.length != lineCount) {
            final int updated[] = new int[lineCount];
            System.arraycopy(lineSpacings, 0, updated, 0, Math.min(lineSpacings.length, updated.length));
            lineSpacings = updated;
        }
        lineSpacings[aLineIndex] = aLineSpacing;
        lineOffsets = null;
    }

    public final void resetLineSpacings() {
        lineSpacings = null;
        // Only when variable heights were marked is the flag cleared and the renderer asked to
        // recompute heights.
        if (!hasStyleWithVariableHeight) {
            return;
        } else {
            hasStyleWithVariableHeight = false;
            renderer.calculateIdle();
            return;
        }
    }

    public final int getLineHeightAt(final int aLineIndex, final boolean aIncludingSpacing) {
        // Without per-line spacings, every line has the uniform height plus, if asked, the uniform
        // spacing.
        if (!updateLineOffsets()) {
            return getLineHeight() + (aIncludingSpacing ? getLineSpacing() : 0);
        }
        // A line's height is the gap between its top and the next line's top, which includes its
        // spacing; that spacing is subtracted when it must be excluded.
        int result = lineOffsets[aLineIndex + 1] - lineOffsets[aLineIndex];
        if (!aIncludingSpacing) {
            if (lineSpacings == null || aLineIndex >= lineSpacings.length) {
                result -= getLineSpacing();
            } else {
                result -= lineSpacings[aLineIndex];
            }
        }
        return result;
    }

    public final int getTotalHeight() {
        final int lineCount = getLineCount();
        // Uniform case, e.g. 3 lines of height 15 with spacing 2 give 51; otherwise the last
        // cached offset is the total.
        if (!updateLineOffsets()) {
            return (getLineHeight() + getLineSpacing()) * lineCount;
        } else {
            return lineOffsets[lineCount];
        }
    }

    public final void setLineAction(final int aKey, final Action aAction) {
        if (aAction == null) {
            // A null action is refused here, so every stored action can be run.
            throw new NullPointerException();
        } else {
            actions.put(aKey, aAction);
            // Binds the key to an action code equal to the key itself, so pressing it calls
            // invokeAction with that key, which then finds the stored action.
            setKeyBinding(aKey, aKey);
            return;
        }
    }

    private boolean updateLineOffsets() {
        // Having no per-line spacings also drops any cached offsets and tells callers to use
        // uniform heights.
        if (lineSpacings == null) {
            lineOffsets = null;
            return false;
        }
        if (lineOffsets != null) {
            return true;
        }
        final int lineCount = getLineCount();
        // Holds one entry more than the line count: entry i is the top of line i and the last
        // entry is the total height. For heights 15 and 15 with spacings 2 and 4, the offsets are
        // 0, 17, 36.
        lineOffsets = new int[lineCount + 1];
        lineOffsets[0] = 0;
        int i = 0;
        do {
            if (i >= lineCount) {
                break;
            }
            final int height = getLineHeight(getOffsetAtLine(i));
            int spacing;
            if (i < lineSpacings.length) {
                spacing = lineSpacings[i];
            } else {
                // Lines past the end of the spacing array use the widget-wide spacing.
                spacing = getLineSpacing();
            }
            lineOffsets[i + 1] = lineOffsets[i] + height + spacing;
            i++;
        } while (true);
        return true;
    }

    /**
     * An action bound to a key of a QStyledText; it replaces the widget's own handling of that key.
     */
    public interface Action {
        void run(StyledText view);
    }

    static class Renderer extends StyledTextRenderer {
        private QStyledText owner;

        Renderer(final QStyledText aOwner, final Device aDevice, final StyledText aText) {
            super(aDevice, aText);
            owner = aOwner;
        }

        TextLayout getTextLayout(final int aLineIndex) {
            // Uses the line's own spacing when one is set for it, otherwise the widget-wide
            // spacing, matching how updateLineOffsets sums the heights.
            int lineSpacing = styledText.lineSpacing;
            if (owner.lineSpacings != null && aLineIndex < owner.lineSpacings.length) {
                lineSpacing = owner.lineSpacings[aLineIndex];
            }
            return getTextLayout(aLineIndex, owner.getOrientation(), owner.getWrapWidth(), lineSpacing);
        }
    }
}
