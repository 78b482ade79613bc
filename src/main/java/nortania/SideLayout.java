/*
 * One row of the shared layout: the global range that all panels share plus one range per panel in
 * panel order, with the list stored as given.
 */
package nortania;

import java.util.List;

final class SideLayout {
    private final Range range;
    private final List<Range> ranges;

    public SideLayout(Range range, List<Range> ranges) {
        this.range = range;
        this.ranges = ranges;
    }

    public final Range getRange() {
        return this.range;
    }

    public final Range getRangeAt(int index) {
        return this.ranges.get(index);
    }
}
