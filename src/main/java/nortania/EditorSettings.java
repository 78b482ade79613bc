package nortania;

/**
 * Editor configuration
 */
public interface EditorSettings {
    /**
     * Home moves to the first non-blank character of the line (LineAwareTextEditor).
     */
    boolean isSmartHome();

    /**
     * Read on every key press by ToggleSettingAction.
     */
    boolean isVirtualSpace();

    /**
     * The caret keys stop at the start and end of a line instead of crossing it (LineAwareTextEditor).
     */
    boolean isExtended();

    /**
     * When false, Enter inserts a bare line break.
     */
    boolean isIndentEnabled();

    boolean isBlockMode();
    
    boolean isSmartNavigation();
}
