/*
 * Exposes the currently configured FocusMode to code that reads it.
 */
package nortania;

public interface FocusModeSource {
    FocusMode getFocusMode();
}
