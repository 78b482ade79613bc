/*
 * Stores a toolbar layout as an ordered list of entries, each an action ID or a spacer, along with
 * visibility and text-below-icon flags. These are saved and loaded through the Persistable write
 * and read calls. addAction walks the entries in stored order and has each one call back a
 * ToolbarEntryWriter, which puts the matching actions and stretching settings onto a
 * StretchingToolBar.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

public final class ToolbarConfig implements Persistable {
    public final void addItem(final SettingKey key) {
        // Adding at index size() appends, so entries keep the order of the calls.
        items.add(items.size(), new IdEntry(key));
    }

    public final void addSpacer(final boolean stretching) {
        // The argument decides whether the spacer stretches.
        items.add(items.size(), new StretchEntry(stretching));
    }

    public final void addAction(final StretchingToolBar toolBar, final ActionRegistry registry) {
        this.dispatch(new ToolbarEntryWriter(this, toolBar, registry));
    }

    private void dispatch(final ItemVisitor visitor) {
        // Each stored entry is used as a ToolbarItemVisitor and calls the visitor back with its
        // own data.
        for (final ToolbarItemVisitor toolbarItemVisitor : (List<ToolbarItemVisitor>) this.items) {
            final ToolbarItemVisitor item = toolbarItemVisitor;
            item.accept(visitor);
        }
    }

    @Override
    public final void write(final ValueWriter valueWriter) {
        valueWriter.setCollectionInFull("items", this.items);
        valueWriter.setBoolean("textBelowIcon", this.textBelowIcon);
        valueWriter.setBoolean("visible", this.visible);
    }

    @Override
    public final void read(final ValueReader valueReader) throws StorageException {
        valueReader.getCollectionOrDefault("items", this.items);
        // The current values serve as defaults, so missing keys leave the flags as they were, true
        // for both on a new instance.
        this.textBelowIcon = valueReader.getBoolean("textBelowIcon", this.textBelowIcon);
        this.visible = valueReader.getBoolean("visible", this.visible);
    }

    private final List items;
    private boolean visible;
    private boolean textBelowIcon;
    private boolean expanded;

    public ToolbarConfig() {
        super();
        this.items = new ArrayList();
        this.visible = true;
        this.textBelowIcon = true;
        this.expanded = false;
    }
}
