/*
 * Fills the search field's popup menu from the bar's current state each time it is populated. The
 * order is saved patterns, the regex toggle, the save and remove commands, then items from the
 * bar's menu provider. The pattern blocks are left out when no configuration is set.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.MenuBuilder;
import com.miratra.sync.gui.MenuPopulator;

final class FindBarMenuHandler implements MenuPopulator {

    FindBarMenuHandler(FindBar bar) {
        this.bar = bar;
    }

    @Override
    public final void populateMenu(@NotNull Menu parentMenu, Point screenLocation) {
        MenuBuilder builder = new MenuBuilder(false, parentMenu);

        // first block - saved search patterns
        if (bar.configuration != null) {
            List patterns = bar.configuration.getPatterns();
            for (Object o : patterns) {
                String pattern = (String) o;
                // A new action is created for each saved pattern, so the menu shows the list as it
                // is right now.
                builder.add(new SelectPatternAction(bar, pattern));
            }
        }

        // second block - toggle the regexp setting, always
        builder.addSeparator();
        builder.add(bar.regexAction);

        // third block - pattern management commands
        if (bar.configuration != null) {
            builder.addSeparator();
            builder.add(bar.removeAction);
            builder.add(bar.addAction);
        }

        // fourth block - provided by the calling context
        if (bar.menuProvider != null) {
            bar.menuProvider.populateMenu(builder);
        }

        // Completes the menu once all blocks have been added.
        builder.finish();
    }

    private FindBar bar;
}
