/*
 * Source of the SWT menu that new items are added to; the implementations here create that menu on
 * the first call.
 */
package nortania;

import org.eclipse.swt.widgets.Menu;

public interface MenuSupplier {
	Menu getMenu();
}
