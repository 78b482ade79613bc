/*
 * Gives a renderer each node's styled text, its style, and whether layout is mirrored.
 */
package com.miratra.sync.gui;

public interface RenderSource {
    void fillText(Object node, boolean selected, SettingsCallback callback);
    boolean isMirrored();
    Sprite getStyle(Object node);
}
