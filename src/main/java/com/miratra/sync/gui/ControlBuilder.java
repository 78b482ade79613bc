package com.miratra.sync.gui;

import org.jetbrains.annotations.NotNull;

/**
 * Builds its control into the given parent composite and returns it.
 */
public interface ControlBuilder {
    /**
     * Never null by its annotation; parent is the composite the control goes into.
     */
    @NotNull
    Object build(@NotNull Object parent);
}
