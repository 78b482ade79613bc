/*
 * Date-format host that reads the date format settings from the general settings on every call and
 * returns the formatter fixed at construction. Both getters throw IllegalStateException instead of
 * returning null.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class SettingsProvider implements DateFormatHost {
    private SettingsStore document;
    private VerboseDateFormatter preferences;

    /**
     * The controller argument is not kept.
     */
    SettingsProvider(SessionController controller, SettingsStore document, VerboseDateFormatter preferences) {
        this.document = document;
        this.preferences = preferences;
    }

    @Override
    @NotNull
    public final DateFormatProvider getFormatProvider() {
        DateFormatSettings formatSettings = this.document.getGeneralSettings().getDateFormatSettings();
        if (formatSettings == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return formatSettings;
        }
    }

    @Override
    @NotNull
    public final VerboseDateFormatter getContext() {
        VerboseDateFormatter formatter = this.preferences;
        if (formatter == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return formatter;
        }
    }
}
