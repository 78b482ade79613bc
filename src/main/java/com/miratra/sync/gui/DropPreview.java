/*
 * Shows where a dragged panel would land as a translucent dark-gray frame in a trimless,
 * always-on-top child shell of the owner's parent shell. show creates the shell and region on
 * first use and sizes them from owner.dropTarget. DropPreviewDisposer nulls both fields when the
 * shell is disposed, so a later show builds new ones.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.graphics.Region;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

final class DropPreview {
    Shell shell;
    Region region;
    private DragController owner;

    DropPreview(DragController owner) {
        super();
        this.owner = owner;
    }

    public final void dispose() {
        if (shell != null) {
            shell.dispose();
        }
    }

    public final void show() {
        if (shell == null) {
            shell = new Shell(owner.parent.getShell(), SWT.NO_TRIM | SWT.ON_TOP);
            region = new Region();
            shell.addListener(SWT.Dispose, new DropPreviewDisposer(this));
        }

        Rectangle bounds;
        // Offset 0 is the whole-folder target, so the frame covers the entire target parent.
        if (owner.dropTarget.offset == 0) {
            bounds = getScreenBounds(owner.dropTarget.parent);
            shell.setBounds(bounds);
        } else {
            // Only a third of the target at the side given by the offset is marked.
            bounds = getScreenBounds(owner.dropTarget.config);
            int third = bounds.width / 3;
            int thirdHeight = bounds.height / 3;
            // Offset -2 marks the top, -1 the left, 1 the right and 2 the bottom; for a 300-wide
            // target and offset 1, third is 100, x moves right by 200 and width becomes 100.
            switch (owner.dropTarget.offset) {
                case -2:
                    bounds.height = thirdHeight;
                    break;
                case -1:
                    bounds.width = third;
                    break;
                case 1:
                    bounds.x += bounds.width - third;
                    bounds.width = third;
                    break;
                case 2:
                    bounds.y += bounds.height - thirdHeight;
                    bounds.height = thirdHeight;
                    break;
                default:
                    break;
            }

            shell.setBounds(bounds);
        }

        // Only a 2 pixel frame of the shell stays visible.
        Point size = shell.getSize();
        // For a 300x90 shell the full area is added and the 296x86 inner area starting at (2, 2)
        // is removed, which leaves a 2-pixel border.
        region.add(0, 0, size.x, size.y);
        region.subtract(2, 2, size.x - 4, size.y - 4);
        shell.setRegion(region);
        // Alpha 128 is about half transparent.
        shell.setAlpha(128);
        shell.setBackground(shell.getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
        shell.setVisible(true);
    }

    @NotNull
    private static Rectangle getScreenBounds(@NotNull Control control) {
        // Display.map with a null target converts the control's bounds from its parent's
        // coordinates to display coordinates, which setBounds needs for a top-level shell.
        Rectangle computeTrim = control.getDisplay().map(control.getParent(), (Control) null, control.getBounds());
        return computeTrim;
    }
}
