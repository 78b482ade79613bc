/*
 * Parent-menu supplier for submenus built by MenuBuilder. Requesting the menu first flushes the
 * builder's pending separator, so the separator appears only when the submenu is really added.
 */
package nortania;

import org.eclipse.swt.widgets.Menu;

final class OwnerMenuSupplier implements MenuSupplier {
	private MenuBuilder owner;

	OwnerMenuSupplier(final MenuBuilder owner) {
		this.owner = owner;
	}

	@Override
	public final Menu getMenu() {
		this.owner.flushPending();
		final Menu menu;
		if ((menu = this.owner.menuSupplier.getMenu()) == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return menu;
	}
}
