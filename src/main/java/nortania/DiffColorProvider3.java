/*
 * Supplies the start, end and colors used to paint a diff element, reading positions from a
 * DiffPositionIndex and colors from a DiffColorScheme. Both color methods test the element's kind
 * in the same order (added, then hasPrevious, then changed, then conflicted) and the first match
 * wins. When reversed is true the added and removed colors swap, so the same kinds paint with each
 * other's colors.
 */
package nortania;

import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class DiffColorProvider3 implements DiffRangeProvider {

    private final boolean reversed;
    private final DiffPositionIndex comparator;
    private final DiffColorScheme colors;

    public DiffColorProvider3(boolean reverse, DiffPositionIndex comparator, DiffColorScheme colors) {
        reversed = reverse;
        this.comparator = comparator;
        this.colors = colors;
    }

    @Override
    public final int getStart(final Object p0) {
        final Integer start = comparator.getStart((DiffElement) p0);
        return start != null ? start : 0;
    }

    @Override
    public final int getEnd(final Object p0) {
        final Integer end = comparator.getEnd((DiffElement) p0);
        return end != null ? end : 0;
    }

    @Override
    @NotNull
    public final Color getBackground(@NotNull final Object p0) {
        final DiffKind diffKind = (DiffKind) ((DiffElement) p0).getKind();
        final Color c1;
        if (diffKind.isAdded()) {
            if (reversed) {
                c1 = colors.getRemovedDarkColor();
            } else {
                c1 = colors.getAddedDarkColor();
            }
            return c1;
        } else if (diffKind.hasPrevious()) {
            if (reversed) {
                c1 = colors.getAddedDarkColor();
            } else {
                c1 = colors.getRemovedDarkColor();
            }
            return c1;
        } else if (diffKind.isChanged()) {
            c1 = colors.getModifiedDarkColor();
            return c1;
        } else if (diffKind.isConflicted()) {
            c1 = colors.getConflictColor();
            return c1;
        }
        throw new WrappedRuntimeException();
    }

    @Override
    @Nullable
    public final Color getForeground(@NotNull final Object p0) {
        final DiffKind diffKind = (DiffKind) ((DiffElement) p0).getKind();
        if (diffKind.isAdded()) {
            if (reversed) {
                return colors.getRemovedColor();
            }
            return colors.getAddedColor();
        }
        if (diffKind.hasPrevious()) {
            if (reversed) {
                return colors.getAddedColor();
            }
            return colors.getRemovedColor();
        }
        if (diffKind.isChanged()) {
            return colors.getModifiedColor();
        }
        // A conflicted element gets the conflict color as background but the changed color as
        // foreground.
        if (diffKind.isConflicted()) {
            return colors.getChangedColor();
        }
        return null;
    }
}
