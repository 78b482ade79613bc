/*
 * Supplies the shell's menu bar as the target for top-level menus. It prepares the bar on the
 * first call and returns the same Menu on every later call.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;

final class ShellMenuSupplier implements MenuSupplier {
	private Menu menu;
	private Shell shell;

	ShellMenuSupplier(final MenuRegistry menuRegistry, final Shell shell) {
		this.shell = shell;
	}

	@Override
	public final Menu getMenu() {
		if (this.menu == null) {
			// Reuse the shell's menu bar after clearing it, or create a new one
			this.menu = this.shell.getMenuBar();
			if (this.menu != null) {
				// Disposing every existing item makes a rebuild replace the old bar contents
				// rather than add to them.
				for (final MenuItem menuItem : this.menu.getItems()) {
					menuItem.dispose();
				}
			}
			else {
				// The SWT.BAR style makes this a menu bar, which setMenuBar then installs on the
				// shell.
				this.menu = new Menu(this.shell, SWT.BAR);
				this.shell.setMenuBar(this.menu);
			}
		}
		final Menu result;
		if ((result = this.menu) == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return result;
	}
}
