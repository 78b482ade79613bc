/*
 * Shows and hides a content control by resizing its shell in steps, while subclasses decide the
 * expanded state through isExpanded. setContent must run before applyLayout or animateTo, since
 * both dereference the content field. animateTo records ControlMetrics.computeSize of the shell at
 * the target state, then passes the start time, step table and both sizes to a
 * CollapseAnimationStep scheduled through SwtUi.runAfter.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

public abstract class AnimatedCollapse
        extends CollapseBase {
    private Control content;

    protected abstract boolean isExpanded();

    protected AnimatedCollapse() {
    }

    @Override
    protected final void applyLayout() {
        // Expanded content gets its natural size back and the whole shell is laid out again;
        // collapsed content is only hidden.
        if (this.isExpanded()) {
            this.setContentOffset(false);
            this.content.getShell().layout(true, true);
        } else {
            this.content.setVisible(false);
        }

    }

    public final void animateTo(boolean expand) {
        final Shell shell = this.content.getShell();
        Point contentSize;
        if (expand) {
            // When expanding, the target size is measured with the content visible at natural
            // size, then the content is zeroed again so the resize starts from the collapsed
            // state.
            this.setContentOffset(false);
            this.content.setVisible(true);
            contentSize = ControlMetrics.computeSize(shell);
            this.setContentOffset(true);
            ControlMetrics.computeSize(shell);
        } else {
            this.setContentOffset(true);
            contentSize = ControlMetrics.computeSize(shell);
        }

        // The shell is disabled while it is resized in steps over 300 ms.
        final Point shellSize = shell.getSize();
        shell.setEnabled(false);
        final long start = System.currentTimeMillis();
        final int[] steps = new int[]{0, 1, 5, 9, 10};
        // Five steps over 300 ms give 300 / 5 = 60 ms between steps.
        int stepDelay = 300 / steps.length;
        SwtUi.runAfter(stepDelay, new CollapseAnimationStep(this, start, steps, shellSize, contentSize, shell, stepDelay));
    }

    public final void setContent(@NotNull Control content) {
        this.content = content;
        // Content added while collapsed starts zero-sized and hidden, so its first expansion
        // animates from nothing.
        if (!this.isExpanded()) {
            this.setContentOffset(true);
            content.setVisible(false);
        }

    }

    /**
     * Hidden content gets a 0x0 preferred size; otherwise null is passed instead of a size.
     */
    private void setContentOffset(boolean isHidden) {
        ControlMetrics.setPreferredSize(this.content, isHidden ? new Point(0, 0) : (Point) null);
    }
}
