/*
 * Supplies a fixed SWT menu to code that asks for a MenuSupplier. The owner policy passed in is
 * not stored.
 */
package nortania;

import org.eclipse.swt.widgets.Menu;

final class MenuHolder implements MenuSupplier
{
    private Menu menu;

    MenuHolder( SessionQuitPolicy owner, Menu menu )
    {
        this.menu = menu;
    }

    @Override
    public final Menu getMenu()
    {
        Menu menu = this.menu;
        if ( menu == null )
        {
            // A null menu given at construction only fails here, on the first get.
            throw new IllegalStateException( "@NotNull method must not return null" );
        }

        return menu;
    }
}
