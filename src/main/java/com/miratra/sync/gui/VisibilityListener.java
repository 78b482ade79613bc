/*
 * Callback pair: OptionPanel calls onShow on selection changes and onHide on title changes.
 */
package com.miratra.sync.gui;

public interface VisibilityListener {
    void onShow();

    void onHide();
}
