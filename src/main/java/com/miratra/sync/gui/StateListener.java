/*
 * Callback interface whose onChanged receives a single boolean state value.
 */
package com.miratra.sync.gui;

public interface StateListener {
    void onChanged(boolean state);
}
