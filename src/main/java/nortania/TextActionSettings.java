/*
 * Holds the editor's smart-edit switches and the focus mode, exposes them through the editor and
 * focus interfaces, and saves and restores them as named values. read falls back on the current
 * field values, so a new instance supplies the defaults: smart home, indentation and smart
 * navigation are on, the other switches are off, and the focus mode is NONE.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * The smart-edit preferences of the text editors and the focus behavior after taking a change.
 */
public final class TextActionSettings implements Persistable, EditorSettings, FocusModeSource {
    private boolean smartHome = true;
    private boolean virtualSpace;
    private boolean extended;
    private boolean indentEnabled = true;
    private boolean blockMode;
    private boolean smartNavigation = true;
    private FocusMode focusMode = FocusMode.NONE;

    public TextActionSettings() {
    }

    @Override
    public boolean isSmartHome() {
        return smartHome;
    }

    public void setSmartHome(boolean smartHome) {
        this.smartHome = smartHome;
    }

    @Override
    public boolean isVirtualSpace() {
        return virtualSpace;
    }

    public void setVirtualSpace(boolean virtualSpace) {
        this.virtualSpace = virtualSpace;
    }

    @Override
    public boolean isExtended() {
        return extended;
    }

    public void setExtended(boolean extended) {
        this.extended = extended;
    }

    @Override
    public boolean isIndentEnabled() {
        return indentEnabled;
    }

    public void setIndentEnabled(boolean indentEnabled) {
        this.indentEnabled = indentEnabled;
    }

    @Override
    public boolean isBlockMode() {
        return blockMode;
    }

    public void setBlockMode(boolean blockMode) {
        this.blockMode = blockMode;
    }

    @Override
    public boolean isSmartNavigation() {
        return smartNavigation;
    }

    public void setSmartNavigation(boolean smartNavigation) {
        this.smartNavigation = smartNavigation;
    }

    @Override
    @NotNull
    public FocusMode getFocusMode() {
        return focusMode;
    }

    /**
     * This setter only chooses between FOCUS_NEXT_CHANGE and NONE, so any other mode can only come
     * from read.
     */
    public void setFocusNextChangeAfterTaking(boolean focusNextChange) {
        focusMode = focusNextChange ? FocusMode.FOCUS_NEXT_CHANGE : FocusMode.NONE;
    }

    /**
     * Every field is written, so a later read restores the full state.
     */
    @Override
    public void write(@NotNull ValueWriter writer) {
        writer.setBoolean("smartHome", smartHome);
        writer.setBoolean("virtualSpace", virtualSpace);
        writer.setBoolean("extended", extended);
        writer.setBoolean("indentEnabled", indentEnabled);
        writer.setBoolean("blockMode", blockMode);
        writer.setBoolean("smartNavigation", smartNavigation);
        // The constant's name is stored, and read matches it back exactly.
        writer.setString("focusMode", focusMode.name());
    }

    /**
     * Missing or unknown values keep the current ones.
     */
    @Override
    public void read(@NotNull ValueReader reader) throws StorageException {
        smartHome = reader.getBoolean("smartHome", smartHome);
        virtualSpace = reader.getBoolean("virtualSpace", virtualSpace);
        extended = reader.getBoolean("extended", extended);
        indentEnabled = reader.getBoolean("indentEnabled", indentEnabled);
        blockMode = reader.getBoolean("blockMode", blockMode);
        smartNavigation = reader.getBoolean("smartNavigation", smartNavigation);
        // The current mode's name is the fallback, so a missing key leaves the mode unchanged.
        final String mode = reader.getString("focusMode", focusMode.name());
        // Names are compared case-sensitively, and a name that matches no constant leaves
        // focusMode as it was. For example, a stored FOCUS_NEXT_CHANGE sets that mode, while
        // focus_next_change changes nothing.
        for (FocusMode candidate : FocusMode.values()) {
            if (candidate.name().equals(mode)) {
                focusMode = candidate;
            }
        }
    }
}
