/*
 * Single-method callback interface; perform takes no arguments and returns nothing.
 */
package com.miratra.sync.gui;

public interface Action {
    void perform();
}
