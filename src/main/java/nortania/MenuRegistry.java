/*
 * Ordered list of top-level MenuNodes that make up a window's menu bar. populate prepares the
 * shell's bar and builds one cascade per node, skipping nodes that produce nothing, then assigns
 * mnemonics across the bar. removeEmpty prunes each node and drops those left empty, and accept
 * lets a MenuEntry visit each node as a menu.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

public final class MenuRegistry {
	private final List entries = new ArrayList<>();

	public final void accept(final MenuEntry menuEntry) {
		if (menuEntry == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		for (final MenuEntry2 entry : (List<MenuEntry2>)this.entries) {
			menuEntry.onMenu(entry.getNode());
		}
	}

	public final void addNode(final MenuNode menuNode) {
		if (menuNode == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		final int size = this.entries.size();
		final MenuNode menuNode2 = menuNode;
		final int n = size;
		final MenuRegistry menuRegistry = this;
		if (menuNode2 == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		menuRegistry.entries.add(n, new MenuEntry2(menuNode2));
	}

	public final void populate(final ActionRegistry actionRegistry, final HandlerRegistry handlerRegistry, final Shell shell) {
		if (actionRegistry == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (shell == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		// The supplier only touches the shell's bar when the first item actually needs it.
		this.populateWith(actionRegistry, handlerRegistry, new ShellMenuSupplier(this, shell));
	}

	public final void populateWith(final ActionRegistry actionRegistry, final HandlerRegistry handlerRegistry, final MenuSupplier menuSupplier) {
		if (actionRegistry == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Mnemonics for the top-level items are assigned together here, separately from the
		// assigner each MenuBuilder uses for its own submenu.
		final MnemonicAssigner create = MnemonicAssigner.create();
		for (final MenuEntry2 entry : (List<MenuEntry2>)this.entries) {
			final MenuItem item;
			// A node that built no cascade item returns null and is left out.
			if ((item = entry.createItem(actionRegistry, handlerRegistry, menuSupplier)) != null) {
				create.addMenuItem(item);
			}
		}
		create.finish();
	}

	public final void removeEmpty() {
		// The explicit iterator allows empty entries to be removed during the loop.
		for (Iterator<MenuEntry2> iterator = (Iterator<MenuEntry2>)this.entries.iterator(); iterator.hasNext(); ) {
			final MenuEntry2 menuEntry2 = iterator.next();
			final MenuNode node = menuEntry2.getNode();
			// Pruning first means a node holding only separators or empty submenus counts as
			// empty.
			node.prune();
			if (node.getItemCount() == 0) {
				iterator.remove();
			}
		}
	}
}
