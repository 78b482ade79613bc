/*
 * Named group of controls whose two sets are both checked when asking whether the group holds
 * focus or has any enabled control.
 */
package com.miratra.sync.gui;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class FocusGroup {
    final String name;
    final Set focusControls;
    final Set controls;

    FocusGroup(@NotNull String name, @NotNull Set focusControls, @NotNull Set controls) {
        super();
        this.name = name;
        // Copies wrapped as unmodifiable, so later changes to the caller's sets do not reach the
        // group.
        this.focusControls = Collections.unmodifiableSet(new HashSet<Control>(focusControls));
        this.controls = Collections.unmodifiableSet(new HashSet(controls));
    }

    @Override
    public final String toString() {
        return name;
    }

    // True if an enabled control of this group currently has the focus.
    boolean isFocused() {
        // Either set can make the group focused, and a disabled control never counts; with both
        // sets empty the result is false.
        for (Control control : (Set<Control>) focusControls) {
            if (control.isEnabled() && control.isFocusControl()) {
                return true;
            }
        }
        for (Control control : (Set<Control>) controls) {
            if (control.isEnabled() && control.isFocusControl()) {
                return true;
            }
        }
        return false;
    }

    // True if at least one control of this group is enabled.
    boolean isEnabled() {
        // Both sets are scanned alike; the first enabled control ends the search, and empty sets
        // give false.
        for (Control control : (Set<Control>) focusControls) {
            if (control.isEnabled()) {
                return true;
            }
        }
        for (Control control : (Set<Control>) controls) {
            if (control.isEnabled()) {
                return true;
            }
        }
        return false;
    }
}
