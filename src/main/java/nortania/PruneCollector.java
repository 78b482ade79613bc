/*
 * Single pass over one MenuNode that decides which entries prune removes. A flag records whether
 * separators are currently being collected: it starts true and is reset to true after each
 * separator, and it becomes false after an action, an id or a non-empty submenu. A separator met
 * while collecting is leading or doubled, and the last separator that follows content is kept
 * aside as trailing. Empty submenus are also collected, and removeCollected applies all removals
 * after the walk.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

// Collects separators that would be leading or doubled, and empty submenus, for removal
final class PruneCollector extends MenuEntry {
	private final List collected;
	private boolean collecting;
	/**
	 * A separator that follows content with nothing after it yet. Any later content resets it to
	 * null, and one still set at the end is removed as trailing.
	 */
	private MenuEntryVisitor lastAction;
	private MenuNode node;

	PruneCollector(final MenuNode node) {
		super();
		this.collected = new ArrayList();
		this.collecting = true;
		this.node = node;
	}

	@Override
	public final void onItemId(final SettingKey settingKey) {
		if (settingKey == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.collecting = false;
		this.lastAction = null;
	}

	@Override
	public final void activate() {
		final MenuEntryVisitor visitor = this.getVisitor();
		// For example, in [sep, A, sep, sep] the first separator is collected as leading, the
		// second becomes lastAction, and the third is collected as doubled. All three are removed,
		// leaving [A].
		if (this.collecting) {
			this.collected.add(visitor);
		}
		else {
			this.lastAction = visitor;
		}
		this.collecting = true;
	}

	@Override
	public final void onMenu(final MenuNode menuNode) {
		if (menuNode == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (menuNode.getItemCount() > 0) {
			this.collecting = false;
			this.lastAction = null;
		}
		else {
			for (final MenuEntryVisitor menuEntryVisitor : (List<MenuEntryVisitor>)this.node.items) {
				// Matches by identity, collecting every entry in this node that points at the
				// empty submenu.
				if (menuEntryVisitor instanceof SubMenuEntry && ((SubMenuEntry)menuEntryVisitor).getSubMenu() == menuNode) {
					this.collected.add(menuEntryVisitor);
				}
			}
		}
	}

	@Override
	public final void onLabel(final String s) {
		if (s == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.collecting = false;
		this.lastAction = null;
	}

	public final void removeCollected() {
		this.node.items.removeAll(this.collected);
		if (this.lastAction != null) {
			this.node.items.remove(this.lastAction);
		}
	}
}
