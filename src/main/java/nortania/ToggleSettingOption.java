/*
 * Checkable action tied to an ObservableBoolean: its first checked state is read from the setting.
 * Each activation writes the action's current checked state to the setting and to the controller's
 * setModified.
 */
package nortania;

public final class ToggleSettingOption extends Action2 {
    public ToggleSettingOption(DiffViewController model, ObservableBoolean boolSetting) {
        super();
        if (model == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (boolSetting == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.option = model;
        this.settings = boolSetting;
        this.setSelectable(true);
        this.setSelected(boolSetting.getValue());
    }

    @Override
    protected final void performAction() {
        // The checked state is read when the action runs, and that same value goes to both the
        // setting and setModified.
        boolean value = this.isSelected();
        this.settings.setValue(value);
        this.option.setModified(value);
    }

    private final DiffViewController option;
    private final ObservableBoolean settings;
}
