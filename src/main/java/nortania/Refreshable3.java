/*
 * A single no-argument refresh; SideToggleOption uses it to resync its checked state.
 */
package nortania;

public interface Refreshable3 {
    void refresh();
}
