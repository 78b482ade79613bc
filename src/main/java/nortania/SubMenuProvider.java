/*
 * Supplier for one submenu under a parent menu. The cascade item, labelled with the submenu's
 * name, and its drop-down Menu are both created the first time getMenu is called.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

final class SubMenuProvider implements MenuSupplier {
	private final MenuSupplier parent;
	private final String label;
	private Menu menu;
	/**
	 * Stays null if getMenu is never called, which MenuNode.buildMenuItem reports as no item.
	 */
	MenuItem item;

	public SubMenuProvider(final MenuSupplier parent, final String label) {
		if (parent == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (label == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		this.parent = parent;
		this.label = label;
	}

	@Override
	public final Menu getMenu() {
		// The cascade item is created lazily, on the first request for the submenu
		if (this.menu == null) {
			final Menu menu;
			// Asking the parent for its menu only at this point lets each parent also be created
			// on demand, so a chain of submenus that never receive items creates nothing.
			this.menu = new Menu(menu = this.parent.getMenu());
			(this.item = new MenuItem(menu, SWT.CASCADE)).setText(this.label);
			this.item.setMenu(this.menu);
		}
		final Menu result;
		if ((result = this.menu) == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}
}
