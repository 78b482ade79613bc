/*
 * Owns a pop-up menu on the given shell; PopupMenuListener fills it from MenuPopulator each time
 * it is shown and clears it after it hides.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

public final class PopupMenuHolder {
    final MenuPopulator owner;
    final Menu menu;

    public PopupMenuHolder(@NotNull Shell parent, @NotNull MenuPopulator owner) {
        super();
        this.owner = owner;
        this.menu = new Menu(parent, SWT.POP_UP);
        this.menu.addMenuListener(new PopupMenuListener(this));
    }

    @NotNull
    public final Menu getMenu() {
        return this.menu;
    }
}
