package nortania;

import org.eclipse.swt.widgets.Menu;

import com.miratra.sync.gui.MenuContext;

/**
 * Fills a context menu for the given actions value and source index.
 */
public interface ContextMenuProvider
{
    boolean getLogger();

    void populateMenu(int enabledActions, Integer sourceIndex, Menu menu, MenuContext context);
}
