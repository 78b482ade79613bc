/*
 * A DiffHost that also supplies a FocusModeSource, as CellPairHandler uses.
 */
package nortania;

public interface SettingsProvider3 extends DiffHost {
    FocusModeSource getFocusModeSource();
}
