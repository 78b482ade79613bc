package com.miratra.sync.gui;

/**
 * Shared by the panels of one panel container; each panel is created with it.
 */
public final class PanelContext {
}
