/*
 * Named, persistable menu description that holds an ordered list of entries: actions, separators,
 * submenus and handler ids. The add methods append entries, and accept replays them into a
 * MenuEntry. buildMenuItem turns the node into an SWT cascade through MenuBuilder, and prune drops
 * superfluous separators and empty submenus, handling nested nodes first. write and read store the
 * name and the entries.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.MenuItem;

public final class MenuNode implements Persistable {
	/**
	 * Package-visible so that PruneCollector can inspect and remove entries. Each element is a
	 * MenuEntryVisitor.
	 */
	final List items;
	private String name;

	/**
	 * Leaves name null, so read must set it before the node is used.
	 */
	private MenuNode() {
		this.items = new ArrayList();
	}

	public MenuNode(final String name) {
		if (name == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.items = new ArrayList();
		this.name = name;
	}

	public final String getName() {
		return this.name;
	}

	public final int getItemCount() {
		return this.items.size();
	}

	/**
	 * Appends at the end and returns this so calls can be chained, as in
	 * node.addAction(a).addSeparator().
	 */
	public final MenuNode addAction(final SettingKey settingKey) {
		final int size = this.items.size();
		final SettingKey settingKey2 = settingKey;
		final int n = size;
		final MenuNode menuNode = this;
		if (settingKey2 == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		menuNode.insertItem(n, new ActionEntry(settingKey2));
		return menuNode;
	}

	public final MenuNode addSeparator() {
		final int size = this.items.size();
		final MenuNode menuNode = this;
		menuNode.insertItem(size, new SeparatorEntry());
		return menuNode;
	}

	public final void addSubmenu(final MenuNode menuNode) {
		final int size = this.items.size();
		final MenuNode menuNode2 = menuNode;
		final int n = size;
		final MenuNode menuNode3 = this;
		if (menuNode2 == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		menuNode3.insertItem(n, new SubMenuEntry(menuNode2));
	}

	public final void addId(final String s) {
		// The trimmed form of s is what gets checked, but the untrimmed s is what gets stored.
		GuiUtils.requireNotNull((Object)StringUtils.trimToNull(s));
		this.insertItem(this.items.size(), new IdEntry2(s));
	}

	public final MenuItem buildMenuItem(final ActionRegistry actionRegistry, final HandlerRegistry handlerRegistry, final MenuSupplier menuSupplier) {
		final SubMenuProvider subMenuProvider = new SubMenuProvider(menuSupplier, this.name);
		// A fresh builder with onlyEnabled false, so unavailable actions still appear in this
		// submenu.
		new MenuBuilder(actionRegistry, false, handlerRegistry, subMenuProvider).attach(this);
		// Null when no entry ever needed the submenu, meaning the node adds nothing to its parent.
		return subMenuProvider.item;
	}

	public final void accept(final MenuEntry menuEntry) {
		if (menuEntry == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		for (final MenuEntryVisitor menuEntryVisitor : (List<MenuEntryVisitor>)this.items) {
			menuEntry.accept(menuEntryVisitor);
		}
	}

	public final void prune() {
		// Nested nodes are pruned first, so a submenu emptied by its own pruning counts as empty
		// in the second pass.
		this.accept(new NestedPruner(this));
		final PruneCollector pruneCollector;
		this.accept(pruneCollector = new PruneCollector(this));
		// Removal waits until the walk ends, so items is not changed while accept is iterating
		// over it.
		pruneCollector.removeCollected();
	}

	private void insertItem(final int n, final MenuEntryVisitor menuEntryVisitor) {
		// Valid positions run from 0 up to and including size, where size means append.
		GuiUtils.assertTrue(n >= 0 && n <= this.items.size());
		this.items.add(n, menuEntryVisitor);
	}

	@Override
	public final void write(final ValueWriter valueWriter) {
		if (valueWriter == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		valueWriter.setString("name", this.name);
		valueWriter.setCollectionInFull("items", this.items);
	}

	@Override
	public final void read(final ValueReader valueReader) throws StorageException {
		if (valueReader == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// A missing name fails at once, since buildMenuItem and SubMenuProvider both require a
		// non-null label.
		this.name = valueReader.getString("name", (String)null);
		if (this.name == null) {
			throw new FailFastError("name expected");
		}
		valueReader.getCollectionOrDefault("items", this.items);
	}
}
