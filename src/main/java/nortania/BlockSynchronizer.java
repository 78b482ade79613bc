/*
 * Keeps several diff panels scrolled in step through one shared vertical coordinate that
 * LayoutBuilder builds, where each row of matching blocks has a global range and one pixel range
 * per panel. rebuild recomputes the layouts and then calls syncScroll, which sizes the host scroll
 * source from the focused panel, or from the first panel when none has focus. alignBlock turns the
 * center of a scrolled panel into a global position, moves the host there, and then alignOthers
 * scrolls every other panel to the matching pixel. offset, half the panel height, converts between
 * the host position and the center coordinate used for lookups; syncScroll sets it, so the align
 * methods depend on it having run.
 */
package nortania;

import java.util.Iterator;
import java.util.List;

/**
 * Keeps the scroll positions of several diff panels aligned block by block.
 */
public final class BlockSynchronizer {
    private final LayoutBuilder layouts;
    private final List<? extends AbstractDiffPanel> blocks;
    private ViewportSource host;
    private int offset;

    // Maps pos from the range [from, to] linearly onto the range [start, end].
    static int interpolate(int pos, int from, int to, int start, int end) {
        // A zero-width source range would divide by zero, so it maps to the middle of the target
        // range.
        if (to == from) {
            return (start + end) / 2;
        }

        // pos is limited to [from, to], so positions outside the source range map to the ends of
        // the target range.
        final int clamped = GuiUtils.clamp(from, pos, to);
        final float f = (end - start) / (float) (to - from);
        // This equals start + f * (clamped - from); for example pos 5 in [0, 10] onto [100, 200]
        // gives f = 10 and 10 * 5 + 100 = 150.
        return Math.round(f * clamped + (start - f * from));
    }

    public BlockSynchronizer(ViewportSource host, List<? extends AbstractDiffPanel> blocks) {
        this.layouts = new LayoutBuilder();
        this.offset = 0;
        // The list must not be empty because syncScroll falls back to blocks.get(0) when no panel
        // has focus.
        GuiUtils.assertTrue(!blocks.isEmpty());

        this.blocks = blocks;
        this.host = host;
    }

    public final void rebuild(Iterator<DiffBlock2[]> allBlocks) {
        this.layouts.build(allBlocks, this.blocks);
        this.syncScroll();
    }

    public final void alignAll() {
        this.alignOthers(null);
    }

    public final void alignBlock(AbstractDiffPanel panel) {
        int index;
        // The panel's index in blocks selects its own pixel range in each SideLayout.
        GuiUtils.assertTrue((index = this.blocks.indexOf(panel)) >= 0);
        // Nothing moves while the host is hidden, the panel is disabled or its model is empty.
        if (this.host.isVisible() && panel.isEnabled() && !panel.getModel().isEmpty()) {
            DiffBlock2 block;
            if ((block = panel.findDiffAtCenter()) == null) {
                return;
            }

            SideLayout layout;
            if ((layout = this.layouts.findLayout(block)) == null) {
                return;
            }

            Range panelRange = layout.getRangeAt(index);
            Range totalRange = layout.getRange();
            int halfHeight = panel.getClientArea().height / 2;
            int scroll = panel.getTopPixel();
            int center = scroll + halfHeight;
            boolean canUp = scroll > 0;
            boolean canDown = scroll < panel.getMaxTopPixel();
            int current = this.host.getPosition() + this.offset;
            // A zero-height range is what LayoutBuilder.build stores for a block with no lines on
            // this panel's side, so there is no center to interpolate and the host center is only
            // kept within the row's global range.
            if (panelRange.start == panelRange.end) {
                // At the top or bottom of the panel the matching bound is relaxed, to offset or
                // Integer.MAX_VALUE, so the host is not pulled back while this panel cannot scroll
                // further that way.
                int target = GuiUtils.clamp(canUp ? totalRange.start : this.offset, current, canDown ? totalRange.end : Integer.MAX_VALUE);
                if (current != target) {
                    this.host.setPosition(target - this.offset);
                }
            }
            else {
                int target;
                if (canUp) {
                    target = interpolateRange(center, panelRange, totalRange);
                    // At the bottom the result is max(target, current), so the host can only move
                    // down.
                    if (!canDown) {
                        target = GuiUtils.clamp(target, current, Integer.MAX_VALUE);
                    }
                }
                else if (canDown) {
                    target = 0;
                    // At the top the result is min(current, interpolated center) and is never
                    // below 0, so the host can only move up.
                    target = GuiUtils.clamp(target, current, interpolateRange(center, panelRange, totalRange));
                }
                else {
                    target = current;
                }

                if (current != target) {
                    // setPosition takes a top coordinate, so the half-height offset is removed
                    // again.
                    this.host.setPosition(target - this.offset);
                }
            }

            // Only the other panels move; the panel the user scrolled keeps its position.
            this.alignOthers(panel);
        }
    }

    public final void syncScroll() {
        if (this.host.isVisible()) {
            Iterator<? extends AbstractDiffPanel> iter = this.blocks.iterator();

            AbstractDiffPanel panel;
            // The first panel whose text widget has focus wins, and otherwise the first panel in
            // the list is used.
            while (true) {
                if (iter.hasNext()) {
                    AbstractDiffPanel item;
                    if (!(item = iter.next()).getTextWidget().isFocusControl()) {
                        continue;
                    }

                    panel = item;
                    break;
                }

                panel = this.blocks.get(0);
                break;
            }

            if (panel == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }

            AbstractDiffPanel syncPanel = panel;
            int height = panel.getClientArea().height;
            // The host position plus this offset gives the center coordinate that the layouts are
            // searched with.
            this.offset = height / 2;
            int total;
            // A total within 2 pixels of the panel height counts as equal; for example a total of
            // 500 with a height of 498 gives a size of 500.
            int size = Math.abs((total = this.layouts.getTotal()) - height) < 3 ? total : height;
            this.host.setBounds(syncPanel.getLineHeight(), height, size, total);
        }
    }

    private void alignOthers(AbstractDiffPanel panel) {
        if (this.host.isVisible()) {
            int current = this.host.getPosition() + this.offset;
            SideLayout layout;
            if ((layout = this.layouts.findLayoutAt(current)) == null) {
                return;
            }

            Range range = layout.getRange();
            for (int index = 0; index < this.blocks.size(); ++index) {
                AbstractDiffPanel other;
                // alignAll passes null, so every panel is moved, because no panel equals null.
                if ((other = this.blocks.get(index)) != panel) {
                    // The center is mapped from the global range into this panel's pixel range,
                    // and half the client height is subtracted to get a top pixel.
                    int scrollTo = interpolateRange(current, range, layout.getRangeAt(index)) - other.getClientArea().height / 2;
                    int maxScroll = other.getMaxTopPixel();
                    // Within 2 pixels of the end the panel snaps fully down; for example a
                    // maxScroll of 300 and a scrollTo of 298 give 300.
                    if (scrollTo >= maxScroll - 2) {
                        scrollTo = maxScroll;
                    }

                    other.setTopPixel(scrollTo);
                }
            }
        }
    }

    private static int interpolateRange(int pos, Range from, Range to) {
        return interpolate(pos, from.start, from.end, to.start, to.end);
    }
}
