/*
 * Builds the shared scroll coordinate that BlockSynchronizer uses. For each row of corresponding
 * blocks, one per panel, it records the pixel range that each block covers in its panel and gives
 * the row a global range as tall as the tallest of them, placed right after the previous row.
 * Lookups by block go through layoutsByKey and lookups by position scan layouts in order. build
 * clears everything first, and if any panel model is empty or a block has no known position it
 * stops early, keeping the rows built so far and a total of 0.
 */
package nortania;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class LayoutBuilder {
    private static final AppLogger LOG = LogManager.getLogger("sc.styledText.virtualBlockManager");
    private final List<SideLayout> layouts = new ArrayList<>();
    private final Map<DiffBlock2, SideLayout> layoutsByKey = new HashMap<>();
    private int total;

    public final int getTotal() {
        return this.total;
    }

    public final SideLayout findLayout(DiffBlock2 block) {
        return this.layoutsByKey.get(block);
    }

    public final SideLayout findLayoutAt(int pos) {
        Range range;
        for (SideLayout layout : this.layouts) {
            // Ranges are inclusive at both ends, and the first layout that contains pos is
            // returned.
            if ((range = layout.getRange()).start <= pos && pos <= range.end) {
                return layout;
            }
        }

        return null;
    }

    public final void build(Iterator<DiffBlock2[]> blocks, List<? extends AbstractDiffPanel> panels) {
        this.layouts.clear();
        this.layoutsByKey.clear();
        this.total = 0;

        List<DiffPositionIndex> index = new ArrayList<>();
        for (AbstractDiffPanel panel : panels) {
            DiffPositionIndex model;
            if ((model = panel.getModel()).isEmpty()) {
                return;
            }

            index.add(model);
        }

        int[] realTos = new int[panels.size()];

        // realTos holds the last pixel used in each panel; -1 makes the first block of each panel
        // start at pixel 0.
        for (int k = 0; k < realTos.length; ++k) {
            realTos[k] = -1;
        }

        // y is the last global coordinate used, so the first row starts at 0.
        int y = -1;
        while (blocks.hasNext()) {
            DiffBlock2[] series = blocks.next();
            List<Range> realRanges = new ArrayList<>();
            int max = 0;

            for (int i = 0; i < series.length; ++i) {
                // The i-th block of a row belongs to the i-th panel, so a row longer than the
                // panel list fails in panels.get.
                AbstractDiffPanel panel = panels.get(i);
                DiffPositionIndex model = index.get(i);
                DiffBlock2 block = series[i];
                Integer a = model.getStart(block);
                Integer b = model.getEnd(block);
                if (a == null || b == null) {
                    return;
                }

                int aa = a;
                int bb = b;
                int from = realTos[i] + 1;
                int to;
                if (aa < bb) {
                    // bottom pixel of the block's last line
                    if ((to = panel.getPixelOffset(bb - 1, false) + panel.getLineHeightAt(bb - 1, true) - 1) < from) {
                        LOG.error("to < from");
                        LOG.error("to=" + to);
                        LOG.error("from=" + from);
                        LOG.error("realTos=" + Arrays.toString(realTos) + "\n");
                        LOG.error("realRanges=" + realRanges);
                        LOG.error("i=" + i);
                        // A backwards range is logged and collapsed to one pixel so that the
                        // positions keep increasing.
                        to = from;
                    }
                }
                else {
                    // A block with no lines on this side takes no pixels: the next block starts at
                    // the same from, and the range is stored as (from, from).
                    to = from - 1;
                }

                realTos[i] = to;
                realRanges.add(new Range(from, Math.max(from, to)));
                // max is the row height minus one; for example panel ranges 0..19 and 0..39 give
                // max 39 and the global range 0..39.
                max = Math.max(max, to - from);
            }

            int from = ++y;
            y += max;
            SideLayout layout = new SideLayout(new Range(from, y), realRanges);
            this.layouts.add(layout);
            DiffBlock2[] keys = series;
            int count = series.length;

            // Every block of the row maps to the same layout, so findLayout works from any panel's
            // block.
            for (int k = 0; k < count; ++k) {
                DiffBlock2 block = keys[k];
                this.layoutsByKey.put(block, layout);
            }
        }

        // total is the last global coordinate and not a count; after a single row 0..39 it is 39.
        this.total = y;
    }
}
