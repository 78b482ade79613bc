package nortania;

/**
 * Editor configuration
 */
public interface EditorSettings {
    boolean isAutoIndent();

    /**
     * Read on every key press by ToggleSettingAction.
     */
    boolean isVirtualSpace();

    boolean isSmartPaste();

    /**
     * When false, Enter inserts a bare line break.
     */
    boolean isIndentEnabled();

    boolean isBlockMode();
    
    boolean isSmartNavigation();
}
