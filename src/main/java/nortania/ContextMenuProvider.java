/*
 * Interface for objects that can report availability and fill a context menu.
 */
package nortania;

import org.eclipse.swt.widgets.Menu;

import com.miratra.sync.gui.MenuBuilder;

public interface ContextMenuProvider
{
    boolean isEnabled();

    void populateMenu(int enabledActions, Integer sourceIndex, Menu menu, MenuBuilder context);
}
