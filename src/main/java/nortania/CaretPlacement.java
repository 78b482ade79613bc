/*
 * Where the caret moves when a comparison is shown.
 */
package nortania;

public enum CaretPlacement {
    TO_FIRST_CHANGE,
    TO_LAST_CHANGE,
    NONE,
    PRESERVE;
}
