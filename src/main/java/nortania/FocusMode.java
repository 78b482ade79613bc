/*
 * Focus behaviors; the options checkbox covers only NONE and FOCUS_NEXT_CHANGE.
 */
package nortania;

public enum FocusMode {
    NONE,
    FOCUS_NEXT_CHANGE,
    FOCUS_CHANGED_EDITOR;
}
