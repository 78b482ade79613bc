/*
 * Binds four key codes, each to an action that reads the virtual-space setting at every press and
 * passes one of two StyledText action codes to invokeAction: the first when the setting is on, the
 * second when it is off. Since the setting is read at each press, changing it takes effect without
 * registering again, and the action runs on read-only views too.
 */
package nortania;

import org.eclipse.swt.custom.QStyledText;
import org.eclipse.swt.custom.StyledText;
import org.jetbrains.annotations.NotNull;

/**
 * Binds a key to one of two text actions, chosen by an editor setting each time the key is pressed.
 */
final class ToggleSettingAction extends TextAction {
    public static void register(@NotNull QStyledText editor, @NotNull EditorSettings settings) {
        if (editor == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        EditorSettings editorSettings = settings;
        if (editorSettings == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // Each key is paired with its own code as the action when the setting is on, so the key
        // keeps its usual action then, and switches to the second code when the setting is off.
        editor.setLineAction(16777223, new ToggleSettingAction(settings, 16777223, 17039367));
        editor.setLineAction(16908295, new ToggleSettingAction(settings, 16908295, 17170439));
        editor.setLineAction(16777224, new ToggleSettingAction(settings, 16777224, 17039368));
        editor.setLineAction(16908296, new ToggleSettingAction(settings, 16908296, 17170440));
    }

    private final EditorSettings settings;
    /**
     * Action codes passed to invokeAction; which one is used depends only on isVirtualSpace.
     */
    private final int ifEnabled;
    private final int ifDisabled;

    private ToggleSettingAction(EditorSettings settings, int ifEnabled, int ifDisabled) {
        this.settings = settings;
        this.ifEnabled = ifEnabled;
        this.ifDisabled = ifDisabled;
    }

    @Override
    protected final boolean requiresEditable() {
        return false;
    }

    @Override
    void applyTo(final StyledText view) {
        boolean enabled = this.settings.isVirtualSpace();
        view.invokeAction(enabled ? this.ifEnabled : this.ifDisabled);
    }
}
