/*
 * Wraps one OptionPanel for the docking layout. The constructor builds the panel's content control
 * and optional header control once. The manager then moves them between its hidden holder and the
 * tab folders it recreates on each rebuild. attachTo puts the content into a new TabItem2, moves
 * the header into the folder's shared key handler, and registers listeners for close,
 * double-click, selection, title updates and disposal. reparent and the dispose listener clear
 * folder and tabItem again, and detach and updateColors need them set.
 */
package com.miratra.sync.gui;

import static nortania.GuiUtils.assertTrue;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

import nortania.ContainerKeyHandler;
import nortania.GridBuilder;
import nortania.LayoutItem;
import nortania.SystemProperties;
import nortania.TabFolder2;
import nortania.TabItem2;

final class DockItem {
    final OptionPanel item;
    final Control contentControl;
    final Control headerControl;
    /**
     * Set by OwnerBinder on every applyLayout to the node with this panel's name in the tree being
     * applied; the manager and TabSelectionHandler read it.
     */
    public LayoutItem layoutItem;
    /**
     * Only attachTo sets folder and tabItem to non-null values; reparent and TabDisposeHandler
     * clear them, so non-null means the panel has a tab right now.
     */
    TabFolder2 folder;
    TabItem2 tabItem;
    final DockLayoutManager owner;

    DockItem(final DockLayoutManager owner, @NotNull final OptionPanel item, @NotNull final Composite parent) {
        super();
        this.owner = owner;
        this.item = item;
        Control content;
        // With the property on, which is the default, the content is built inside a wrapper that
        // copies the parent's border flag and lets the content fill its single grow cell. The
        // wrapper then becomes contentControl, so every later reparenting moves the wrapper.
        if (SystemProperties.getBoolean("workaround.bug358872", true)) {
            Composite wrapper;
            (wrapper = ClientAreaWrapper.wrap(parent)).setData("miratra.border", parent.getData("miratra.border"));
            content = item.createControl(wrapper);
            GridBuilder builder;
            (builder = GridBuilder.forComposite(wrapper)).addGrowColumn();
            builder.addGrowRow();
            builder.place(content, 0, 0);
            content = wrapper;
        } else {
            content = item.createControl(parent);
        }

        // The header may be null: every later use of headerControl checks for it, so a panel may
        // have no header.
        final Control header = item.createDefaultControl(parent);
        item.onActivated();
        this.contentControl = content;
        this.headerControl = header;
    }

    @Override
    public final String toString() {
        return this.item.getName();
    }

    /**
     * The manager passes its hidden holder here before disposing the folders, so both controls
     * survive the dispose. setParent is skipped when a control already sits there, and clearing
     * tabItem and folder marks the panel as having no tab.
     */
    public final void reparent(final Composite parent) {
        if (this.contentControl.getParent() != parent) {
            this.contentControl.setParent(parent);
        }

        if (this.headerControl != null && this.headerControl.getParent() != parent) {
            this.headerControl.setParent(parent);
        }

        this.tabItem = null;
        this.folder = null;
    }

    public final void attachTo(@NotNull final TabFolder2 folder, final boolean select) {
        // Precondition: the panel is not attached, meaning reparent or the folder's dispose has
        // run since the last attachTo.
        assertTrue(this.folder == null);
        this.folder = folder;
        this.contentControl.setParent(folder);
        this.tabItem = new TabItem2(this.contentControl, folder, this.item.isAvailable() ? 64 : 0);
        folder.addFolderListener(new TabHideHandler(this));
        folder.addSelectionListener(new TabDoubleClickHandler(this));
        // Each folder has one ContainerKeyHandler that holds the headers of all its panels. The
        // first panel with a header creates it, starting with no active control, and installs it
        // on the folder once the header has moved in.
        ContainerKeyHandler keyHandler = (ContainerKeyHandler) folder.getKeyHandler();
        if (this.headerControl != null) {
            boolean created = false;
            if (keyHandler == null) {
                (keyHandler = new ContainerKeyHandler(false, true, false, false, folder)).setActiveControl((Control) null);
                created = true;
            }

            this.headerControl.setParent(keyHandler);
            if (created) {
                folder.setKeyHandler(keyHandler);
            }
        }

        // Only the selected panel makes its header the key handler's active control; the others
        // leave whichever header is active.
        if (select) {
            folder.setSelection(this.tabItem);
            if (keyHandler != null) {
                keyHandler.setActiveControl(this.headerControl);
            }
        }

        folder.addSelectionListener(new TabSelectionHandler(this, folder));
        // Calling onHide and then onShow on the new updater sets the tab's title and colors once
        // right away; after that the panel drives it through setListener.
        TabTextUpdater updater;
        (updater = new TabTextUpdater(this)).onHide();
        updater.onShow();
        this.item.setListener(updater);
        // When the folder is disposed on the next rebuild, this handler unregisters the updater
        // and clears tabItem and folder.
        folder.addListener(SWT.Dispose, new TabDisposeHandler(this, updater));
    }

    @NotNull
    public final Control getFolder() {
        return this.folder;
    }

    /**
     * Requires the panel to be attached. It selects the panel's tab, hands the content control to
     * the panel through bindControl and refreshes the selection colors.
     */
    public final void detach() {
        this.folder.setSelection(this.tabItem);
        this.item.bindControl(this.contentControl);
        this.updateColors();
    }

    /**
     * A selected panel gives its folder the system list selection background and text colors;
     * otherwise both are set to null.
     */
    final void updateColors() {
        boolean selected = this.item.isSelected();
        this.folder.setSelectionBackground(selected ? this.folder.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION) : null);
        this.folder.setSelectionForeground(selected ? this.folder.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT) : null);
    }
}
