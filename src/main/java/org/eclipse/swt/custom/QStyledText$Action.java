package org.eclipse.swt.custom;

/**
 * An action bound to a key of a QStyledText; it replaces the widget's own handling of that key.
 */
public interface QStyledText$Action {
    void b(StyledText view);
}
