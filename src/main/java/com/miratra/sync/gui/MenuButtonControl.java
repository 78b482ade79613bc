/*
 * Builds a button with a menu-chooser icon and a title, driven by an Action2 presenter created as
 * a GuardedTask for this control. setMenu disposes any previous menu before storing the new one
 * and then asks the presenter to update its enabled state. build runs at most once per instance,
 * since it asserts that no button exists yet, and it attaches an OwnerListener for the button's
 * dispose event.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

import nortania.Action2;
import nortania.GuiUtils;
import nortania.Icons;

public final class MenuButtonControl
        implements ControlBuilder {
    /**
     * The presenter is built while this instance is still under construction, so it must not rely
     * on button or dropdownMenu being set.
     */
    private final Action2 presenter = new GuardedTask(this);
    Button button;
    Menu dropdownMenu;

    public MenuButtonControl(@NotNull String menuTitle) {
        super();
        presenter.setIcon(Icons.getMenuChooserIcon());
        presenter.setName(menuTitle);
        presenter.updateEnabled();
    }

    public final void setMenu(Menu menu) {
        this.hideMenu();
        this.dropdownMenu = menu;
        presenter.updateEnabled();
    }

    public final void setEnabled(boolean state) {
        // Forwards the flag to the presenter's visibility.
        presenter.setVisible(state);
    }

    final void hideMenu() {
        if (dropdownMenu != null) {
            dropdownMenu.dispose();
        }
    }

    @Override
    @NotNull
    public final Object build(@NotNull Object parentObject) {
        // Callers must pass a Composite; anything else fails with ClassCastException.
        Composite parent = (Composite) parentObject;
        GuiUtils.assertTrue(this.button == null);
        this.button = GuiUtils.createButton(this.presenter, parent);
        this.button.addListener(SWT.Dispose, new OwnerListener(this));
        // Kept above siblings whose cells overlap it, so a stretched radio button can't take its clicks.
        this.button.moveAbove(null);
        return this.button;
    }
}
