/*
 * Supplies the colors a two-sided diff list draws with: row backgrounds by change kind, foreground
 * and border accents where a row continues the one before or after it, and highlights for ranges
 * inside modified rows. Every color comes from the ColorScheme, chosen by the kind of the row's
 * LinkedBlockKey, and the mirrored flag swaps added and removed colors. Rows are looked up by
 * index in the ItemList2 passed to each call.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.graphics.Color;

final class DiffColorProvider implements TextColorProvider {
    public DiffColorProvider(boolean mirrored, DefaultDiffSettings rules, ColorScheme model) {
        if (rules == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (model == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            this.mirrored = mirrored;
            this.colorRules = rules;
            this.palette = model;
        }
    }

    /**
     * Finds the nearest non-null row, scanning from itemIndex down to 0 and then upward past
     * itemIndex, and returns a new DiffRow around its key. For rows [r0, null, null] and itemIndex
     * 2 the result wraps r0's key. A list with no non-null row throws WrappedRuntimeException.
     */
    @Override
    public final Object getValue(int itemIndex, ItemList2 list) {
        for(int index = itemIndex; index >= 0; --index) {
            DiffRow row;
            if ((row = (DiffRow)list.get(index)) != null) {
                return new DiffRow((LinkedBlockKey)row.getValue());
            }
        }

        for(int index = itemIndex + 1; index < list.size(); ++index) {
            DiffRow row;
            if ((row = (DiffRow)list.get(index)) != null) {
                return new DiffRow((LinkedBlockKey)row.getValue());
            }
        }

        throw new WrappedRuntimeException();
    }

    /**
     * Checked in this order: a null row gives null. A focused row with preserveColor takes the
     * current-line color when the palette has one. After that, the kind of the row's key decides.
     * Same rows take the editable background when selected and the read-only one otherwise.
     */
    @Override
    public final Color getBackground(int itemIndex, ItemList2 list, boolean selected, boolean hasFocus, boolean preserveColor) {
        DiffRow item;
        if ((item = (DiffRow)list.get(itemIndex)) == null) {
            return null;
        } else {
            LineChangeKind change;
            if (hasFocus && preserveColor) {
                Color color;
                if ((color = this.palette.getCurrentLineColor()) != null) {
                    return color;
                }
            }
            LinkedBlockKey key = (LinkedBlockKey)item.getValue();
            if ((change = (LineChangeKind)key.getKind()).isSame()) {
                if (selected) {
                    return this.palette.getEditableBackgroundColor();
                } else {
                    return this.palette.getReadOnlyBackgroundColor();
                }
            } else if (change.isInserted()) {
                if (this.mirrored) {
                    return this.palette.getRemovedColor();
                } else {
                    return this.palette.getAddedColor();
                }
            } else if (change.isDeleted()) {
                if (this.mirrored) {
                    return this.palette.getAddedColor();
                } else {
                    return this.palette.getRemovedColor();
                }
            } else if (change.isModified()) {
                // A modified row without child ranges is filled with the modified color. With
                // children it keeps the plain background, and getRanges colors the children.
                if (item.getChildren() == null) {
                    return this.palette.getModifiedColor();
                } else if (selected) {
                    return this.palette.getEditableBackgroundColor();
                } else {
                    return this.palette.getReadOnlyBackgroundColor();
                }
            } else {
                // A kind that is none of same, inserted, deleted or modified is rejected, and the
                // exception carries the kind's debug string.
                throw new WrappedRuntimeException(DebugUtils.toDebugString(change));
            }
        }
    }

    /**
     * Text is colored only for a row that sameAsPrevious reports as matching its predecessor; any
     * other row gets null.
     */
    @Override
    public final Color getForeground(int itemIndex, ItemList2 list, boolean selected) {
        DiffRow item;
        if ((item = (DiffRow)list.get(itemIndex)) == null) {
            return null;
        } else {
            LinkedBlockKey key = (LinkedBlockKey)item.getValue();
            if (item.sameAsPrevious(list, itemIndex)) {
                // A non-null getPrevious for the key forces dark removed, or dark added when
                // mirrored. Without it, pickColor goes by the key's kind.
                if (this.colorRules.getPrevious(key) != null) {
                    if (this.mirrored) {
                        return this.palette.getAddedDarkColor();
                    } else {
                        return this.palette.getRemovedDarkColor();
                    }
                } else {
                    return this.pickColor(key);
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Mirrors getForeground for the following row, with sameAsNext and getNext in place of
     * sameAsPrevious and getPrevious.
     */
    @Override
    public final Color getBorderColor(int itemIndex, ItemList2 list, boolean selected) {
        DiffRow item;
        if ((item = (DiffRow)list.get(itemIndex)) == null) {
            return null;
        } else {
            LinkedBlockKey key = (LinkedBlockKey)item.getValue();
            if (item.sameAsNext(list, itemIndex)) {
                if (this.colorRules.getNext(key) != null) {
                    if (this.mirrored) {
                        return this.palette.getAddedDarkColor();
                    } else {
                        return this.palette.getRemovedDarkColor();
                    }
                } else {
                    return this.pickColor(key);
                }
            } else {
                return null;
            }
        }
    }

    /**
     * Inserted maps to dark added and deleted to dark removed, swapped when mirrored; modified
     * maps to dark modified. Same and any other kind give null.
     */
    private Color pickColor(LinkedBlockKey key) {
        LineChangeKind change;
        if ((change = (LineChangeKind)key.getKind()).isInserted()) {
            if (this.mirrored) {
                return this.palette.getRemovedDarkColor();
            } else {
                return this.palette.getAddedDarkColor();
            }
        } else if (change.isDeleted()) {
            if (this.mirrored) {
                return this.palette.getAddedDarkColor();
            } else {
                return this.palette.getRemovedDarkColor();
            }
        } else {
            return change.isModified() ? this.palette.getModifiedDarkColor() : null;
        }
    }

    /**
     * Each of these four getters returns one fixed palette color, here the whitespace color. A
     * null from the palette becomes an IllegalStateException instead of a null result.
     */
    @Override
    public final Color getAddedColor() {
        Color result = this.palette.getWhitespaceColor();
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    @Override
    public final Color getRemovedColor() {
        Color result = this.palette.getTrailingWhitespaceColor();
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    @Override
    public final Color getChangedColor() {
        Color result = this.palette.getGutterBackgroundColor();
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    @Override
    public final Color getConflictColor() {
        Color result = this.palette.getGutterColor();
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    /**
     * Focus picks the editable background and its absence the read-only one.
     */
    @Override
    public final Color getSelectionColor(boolean hasFocus) {
        Color result;
        if (hasFocus) {
            result = this.palette.getEditableBackgroundColor();
        } else {
            result = this.palette.getReadOnlyBackgroundColor();
        }

        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    /**
     * Builds one LineHighlight per child LineRange, in the children's order. A null row or a row
     * without children yields an immutable empty list.
     */
    @Override
    public final List getRanges(int rowIndex, ItemList2 list) {
        DiffRow item;
        if ((item = (DiffRow)list.get(rowIndex)) == null) {
            return Collections.emptyList();
        } else {
            List children;
            if ((children = item.getChildren()) == null) {
                return Collections.emptyList();
            } else {
                List result = new ArrayList(children.size());
                // These three colors are fixed for the whole call. With mirrored false they are
                // dark removed, removed and added.
                Color contextFill = this.mirrored ? this.palette.getAddedDarkColor() : this.palette.getRemovedDarkColor();
                Color caseFill = this.mirrored ? this.palette.getAddedColor() : this.palette.getRemovedColor();
                Color caseBorder = this.mirrored ? this.palette.getRemovedColor() : this.palette.getAddedColor();

                for(int i = 0; i < children.size(); ++i) {
                    LineRange current = (LineRange)children.get(i);
                    Color fill;
                    Color border;
                    // Non-mirrored, a range whose start equals its end gets a dark removed fill
                    // with a removed border. Other ranges depend on the range after them: [3,7]
                    // followed by [9,9] gets added fill and border, while [3,7] followed by [9,12]
                    // gets the modified color for both. A range whose start and end differ must
                    // have a non-null next.
                    if (current.getStart() == current.getEnd()) {
                        fill = contextFill;
                        border = caseFill;
                    } else {
                        LineRange next;
                        if ((next = current.getNext()).getStart() == next.getEnd()) {
                            fill = caseBorder;
                            border = caseBorder;
                        } else {
                            fill = this.palette.getModifiedColor();
                            border = this.palette.getModifiedColor();
                        }
                    }

                    result.add(new LineHighlight(current.getStart(), current.getEnd(), fill, border));
                }

                return result;
            }
        }
    }

    private final ColorScheme palette;
    /**
     * Used only through getPrevious and getNext, whose non-null result chooses the accent color.
     */
    private final DefaultDiffSettings colorRules;
    /**
     * When true, added and removed colors trade places in the row, accent and range colors.
     */
    private final boolean mirrored;
}
