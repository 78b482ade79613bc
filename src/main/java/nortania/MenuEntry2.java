/*
 * Wraps a top-level MenuNode for MenuRegistry, giving the node's name as its display text and
 * building its menu item through the node.
 */
package nortania;

import org.eclipse.swt.widgets.MenuItem;

public final class MenuEntry2 {
	private final MenuNode node;

	public MenuEntry2(final MenuNode node) {
		if (node == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.node = node;
	}

	public final MenuNode getNode() {
		final MenuNode result;
		// The constructor already rejects null, so this branch only enforces the not-null return
		// contract.
		if ((result = this.node) == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}

	@Override
	public final String toString() {
		return this.node.getName();
	}

	public final MenuItem createItem(final ActionRegistry actionRegistry, final HandlerRegistry handlerRegistry, final MenuSupplier menuSupplier) {
		if (actionRegistry == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (menuSupplier == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		// Returns null when the node produced no items, because the cascade item is only created
		// on first use of the submenu.
		return this.node.buildMenuItem(actionRegistry, handlerRegistry, menuSupplier);
	}
}
