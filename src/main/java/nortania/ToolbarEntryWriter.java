/*
 * Applies toolbar entries to a StretchingToolBar as their callbacks arrive. A spacer entry sets
 * the toolbar's stretching, and an ID entry is looked up in an ActionRegistry and added as an
 * item.
 */
package nortania;

final class ToolbarEntryWriter implements ItemVisitor {
    @Override
    public void onStretch(final boolean stretching) {
        this.target.setStretching(stretching);
    }

    @Override
    public void onId(final SettingKey key) {
        final Action2 action;
        // IDs with no registered action are skipped.
        if ((action = this.resolver.getAction(key)) != null) {
            this.target.addItem(action);
        }
    }

    ToolbarEntryWriter(final ToolbarConfig config, final StretchingToolBar toolBar, final ActionRegistry registry) {
        super();
        this.owner = config;
        this.target = toolBar;
        this.resolver = registry;
    }

    private StretchingToolBar target;
    private ActionRegistry resolver;
    private ToolbarConfig owner;
}
