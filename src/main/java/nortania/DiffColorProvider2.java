/*
 * Supplies colors and character ranges for linked diff blocks. Each element is cast to
 * LinkedBlockKey: its LineChangeKind picks a color from the ColorScheme, and its start and end
 * come from the shared DiffPositionIndex. The reversed flag swaps the colors of inserted and
 * deleted blocks, so one scheme can serve both sides of a comparison. Backgrounds use the dark
 * variants and throw if the scheme yields null, while foregrounds use the plain variants. A kind
 * that matches none of the checks ends in WrappedRuntimeException.
 */
package nortania;

import org.eclipse.swt.graphics.Color;

/**
 * Maps text ranges to colors of the given color scheme.
 */
final class DiffColorProvider2 implements DiffRangeProvider {


    // Private data -------------------------------------------------------------------------------


    private final boolean reversed;
    /**
     * Index of block positions, read by getStart and getEnd and never modified here.
     */
    private final DiffPositionIndex positions;
    private final ColorScheme palette;


    // Construction -------------------------------------------------------------------------------


    /**
     * Construct the provider.
     *
     * @param left      <code>true</code> to swap the colors of inserted and deleted ranges
     * @param positions the positions of the colors
     * @param palette   the system colors
     */
    public DiffColorProvider2(boolean left,
                              DiffPositionIndex positions,
                              ColorScheme palette) {
        if (positions == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (palette == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        
    	// When true, the added and removed color choices are swapped in both color methods.
    	this.reversed = left;
        this.positions = positions;
        this.palette = palette;
        
    }


    // Implemented interface ----------------------------------------------------------------------


    @Override
	public final Color getBackground(Object element) {
        // The cast runs before the null check, so a non-key element fails with ClassCastException
        // while null is rejected just below.
        LinkedBlockKey key = (LinkedBlockKey)element;
        if (key == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        LineChangeKind kind;
        Color color;
        if ((kind = (LineChangeKind)key.getKind()).isModified()) {
            if ((color = this.palette.getModifiedDarkColor()) != null) {
                return color;
            }
        }
        else if (kind.isInserted()) {
            // Example: with reversed set, an inserted block gets the removed dark color instead of
            // the added one.
            if ((color = this.reversed ? this.palette.getRemovedDarkColor() : this.palette.getAddedDarkColor()) != null) {
                return color;
            }
        }
        else if (kind.isDeleted()) {
            if ((color = this.reversed ? this.palette.getAddedDarkColor() : this.palette.getRemovedDarkColor()) != null) {
                return color;
            }
        }
        else {
            throw new WrappedRuntimeException();
        }
        // Reached only when the scheme returned null for the selected dark color.
        throw new IllegalStateException("@NotNull method must not return null");
    }


    @Override
	public final Color getForeground(Object element) {
        LinkedBlockKey key = (LinkedBlockKey)element;
        if (key == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        LineChangeKind kind;
        // Unchanged blocks get null instead of a color, whereas getBackground has no case for
        // them.
        if ((kind = (LineChangeKind)key.getKind()).isSame()) {
            return null;
        }
        if (kind.isModified()) {
            return this.palette.getModifiedColor();
        }
        if (kind.isInserted()) {
            return this.reversed ? this.palette.getRemovedColor() : this.palette.getAddedColor();
        }
        if (kind.isDeleted()) {
            return this.reversed ? this.palette.getAddedColor() : this.palette.getRemovedColor();
        }
        throw new WrappedRuntimeException();
    }


    @Override
    public final int getEnd(Object element) {
        LinkedBlockKey key = (LinkedBlockKey)element;
        Integer end;
        // A key missing from the index yields 0, so if neither position is known the range runs
        // from 0 to 0 and is empty.
        if ((end = this.positions.getEnd(key)) == null) {
            return 0;
        }
        return end;
    }


    @Override
    public final int getStart(Object element) {
        LinkedBlockKey key = (LinkedBlockKey)element;
        Integer start;
        if ((start = this.positions.getStart(key)) == null) {
            return 0;
        }
        return start;
    }

}
