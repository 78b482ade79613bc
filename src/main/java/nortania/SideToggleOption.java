package nortania;

/**
 * Radio-style entry for choosing one of the two layouts, left beside right (split) or left above
 * right; it stays checked while the model's layout equals this option's layout.
 */
public final class SideToggleOption extends Action2 implements Refreshable3 {
    private SideToggleOption(boolean local, DiffView model) {
        super();
        if (model == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.local = local;
        this.model = model;
        this.setSelectable(true);
        this.setRadioStyle(true);
        // Registers before the first sync so later model changes update the selection.
        model.addActionListener(this);
        this.updateFromModel();
    }

    public static Action2 createLeft(DiffView model) {
        return new SideToggleOption(true, model);
    }

    public static Action2 createRight(DiffView model) {
        return new SideToggleOption(false, model);
    }

    @Override
    protected final void performAction() {
        this.model.setSplitEnabled(this.local);
    }

    @Override
    public final void refresh() {
        this.updateFromModel();
    }

    private void updateFromModel() {
        this.setSelected(this.model.isSplitEnabled() == this.local);
    }

    private final boolean local;
    private final DiffView model;
}
