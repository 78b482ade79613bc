package nortania;

import org.jetbrains.annotations.NotNull;

public abstract class MenuEntry {

    private MenuEntryVisitor visitor;

    protected MenuEntry() {
    }

    @NotNull
    final MenuEntryVisitor getVisitor() {
        // Only valid during accept, since the visitor is set just for the duration of visit.
        return (MenuEntryVisitor)GuiUtils.requireNotNull(visitor);
    }
    
    protected void activate() {
        // implement if separators are required
    }
    
    protected void onItemId(@NotNull final SettingKey id) {
        // implement if action ID is required
    }

    protected void onMenu(@NotNull final MenuNode menu) {
        // implement if sub menus are required
    }

    protected void onLabel(@NotNull final String label) {
        // implement if labels are required
    }
    
    /**
     * The finally block clears the visitor even when visit throws, so it never outlives the call.
     */
    final void accept(@NotNull final MenuEntryVisitor visitor) {
        this.visitor = visitor;
        try {
            visitor.visit(this);
        } finally {
            this.visitor = null;
        }
    }
}
