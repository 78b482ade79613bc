/*
 * Visitor used by MenuNode.prune that prunes each submenu it meets, so pruning reaches every level
 * of nesting.
 */
package nortania;

final class NestedPruner extends MenuEntry {
	NestedPruner(final MenuNode menuNode) {
		super();
	}

	@Override
	public final void onMenu(final MenuNode menuNode) {
		if (menuNode == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		menuNode.prune();
	}
}
