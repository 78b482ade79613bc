/*
 * Describes a drop target for a dragged panel: either a whole tab folder, with offset 0 and no
 * config, or one side of a tab folder inside a SashComposite.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

import nortania.GuiUtils;
import nortania.TabFolder2;

final class PanelSlot {
    final Composite parent;
    final TabFolder2 config;
    final int offset;

    public PanelSlot(@NotNull SashComposite parent, @NotNull TabFolder2 config, int offset) {
        super();
        // Side slots need an offset of -2, -1, 1 or 2, because 0 is reserved for the whole-folder
        // form.
        GuiUtils.assertTrue(offset != 0);
        GuiUtils.assertTrue(Math.abs(offset) < 3);
        this.parent = parent;
        this.config = config;
        this.offset = offset;
    }

    public PanelSlot(@NotNull TabFolder2 parent) {
        super();
        this.parent = parent;
        this.config = null;
        this.offset = 0;
    }
}
