/*
 * Base for a named, titled panel managed by a DockLayoutManager; subclasses supply createControl
 * and may override createDefaultControl, isAvailable, onActivated and bindControl. setOwner and
 * setListener each accept a value only once, checked by GuiUtils.assertTrue, and removeListener
 * must receive the same listener. setTitle notifies the listener through onHide and setSelected
 * through onShow, each only when the value changes. isVisible asks the owner whether this panel's
 * name is active, so setOwner must run before it.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import nortania.CompareUtils;
import nortania.GuiUtils;

public abstract class OptionPanel {
    private final String name;
    private boolean selected;
    private String title;
    private DockLayoutManager owner;
    private VisibilityListener listener;

    protected abstract Control createControl(@NotNull Composite parent);

    protected OptionPanel(@NotNull String name, @NotNull String title) {
        super();
        this.name = name;
        this.title = title;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(@NotNull String title) {
        // A null-safe comparison, so setting an equal title sends no notification.
        if (CompareUtils.nullSafeEquals((Object) this.title, (Object) title)) {
            return;
        }

        this.title = title;
        if (this.listener != null) {
            this.listener.onHide();
        }

    }

    public final boolean isSelected() {
        return this.selected;
    }

    protected final void setSelected(boolean state) {
        // Repeating the current state returns early, so listeners see each change only once.
        if (this.selected == state) {
            return;
        }

        this.selected = state;
        if (this.listener != null) {
            this.listener.onShow();
        }

    }

    /**
     * Returns null unless a subclass overrides it.
     */
    protected Control createDefaultControl(@NotNull Composite panel) {
        return null;
    }

    final void setOwner(@NotNull DockLayoutManager owner) {
        GuiUtils.assertTrue(this.owner == null);
        this.owner = owner;
    }

    final void setListener(@NotNull VisibilityListener listener) {
        GuiUtils.assertTrue(this.listener == null);
        this.listener = listener;
    }

    final void removeListener(@NotNull VisibilityListener listener) {
        // Only the listener that was set may remove itself; removal leaves room for a new
        // setListener call.
        GuiUtils.assertTrue(this.listener == listener);
        this.listener = null;
    }

    public boolean isAvailable() {
        return true;
    }

    protected void onActivated() {
    }

    public final boolean isVisible() {
        return this.owner.isActive(this.name);
    }

    protected void bindControl(@NotNull Control control) {
        // The default hands the control to WidgetUtils.focusIfNotFocused.
        WidgetUtils.focusIfNotFocused(control);
    }
}
