package com.miratra.sync.gui;

import org.jetbrains.annotations.NotNull;

import nortania.TabFolderEvent;
import nortania.TabFolderListener;

/**
 * Every tab in a folder adds one of these, so each handler acts only for its own tab. On the close
 * button it vetoes the close and asks the owner to hide the panel instead.
 */
final class TabHideHandler implements TabFolderListener {
    private DockItem control;

    TabHideHandler(final DockItem control) {
        super();
        this.control = control;
    }

    @Override
    public final void onItemClosed(@NotNull final TabFolderEvent event) {
        if (event.item != this.control.tabItem) {
            return;
        }
        event.doit = false;
        this.control.owner.maximize(false, this.control.item.getName());
        WidgetUtils.focusIfNotFocused(this.control.owner.rootFolder);
    }

    @Override
    public final void onItemSelected(@NotNull final TabFolderEvent event) {
    }
}
