/*
 * Registered as the panel's listener. onHide sets the tab text from the panel's title and onShow
 * refreshes the colors, so both need the panel attached.
 */
package com.miratra.sync.gui;

final class TabTextUpdater implements VisibilityListener {
    private DockItem control;

    TabTextUpdater(final DockItem control) {
        super();
        this.control = control;
    }

    @Override
    public final void onHide() {
        this.control.tabItem.setText(this.control.item.getTitle());
    }

    @Override
    public final void onShow() {
        this.control.updateColors();
    }
}
