/*
 * Holds a "History" menu button listing recent merge entries; populate rebuilds its menu from a
 * FileHistory, and choosing an entry calls the subclass's openCompare with the entry's left, right
 * and merge paths. The clear and remove-obsolete actions call populate again after changing the
 * history.
 */
package nortania;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Shell;

import com.miratra.sync.gui.MenuBuilder;
import com.miratra.sync.gui.ControlBuilder;
import com.miratra.sync.gui.MenuButtonControl;

public abstract class HistoryDialogBase {
    private final MenuButtonControl historyGroup;
    private final Shell shell;

    /**
     * The flag is false for an entry opened by populate and true when the user picks it from the
     * menu.
     */
    protected abstract void openCompare(String left,String right,String merge,boolean readOnly);
    
    protected HistoryDialogBase(Shell shell) {
          if (shell == null) {
              throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
          }
          historyGroup = new MenuButtonControl("History");
          this.shell = shell;
    }
    
    public final ControlBuilder getHistoryGroup() {
        final MenuButtonControl control = this.historyGroup;
        if (control == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return control;
    }
    
    public final void setEnabled(boolean enabled) {
          this.historyGroup.setEnabled(enabled);
    }

    public final void populate(FileHistory history, boolean doSelect) {
        final List entries = history.getMergeEntries();
        MenuBuilder menu = null;
        // When doSelect is true only the first entry is opened, since the flag is cleared after
        // it; with entries A and B, A opens and B is only listed.
        for (Iterator i = entries.iterator(); i.hasNext();) {
            final MergeEntry entry = (MergeEntry) (i.next());
            if (doSelect) {
                this.openEntry(entry,false);
                doSelect = false;
            }
            // The menu is created only once there is an entry to put in it.
            if (menu == null) {
                menu = new MenuBuilder(true,shell);
            }
            final Action2 action = new OpenEntryAction(this,entry);
            action.setName(entry.describe());
            action.setToolTip("");
            menu.add(action);
          }
        // With no entries the button gets no menu at all, so the maintenance actions are not
        // offered either.
        if (menu == null) {
            this.historyGroup.setMenu(null);
            return;
          }
        // The two maintenance actions are added after finish, so they follow the entry list and
        // act on the same entries and history.
        menu.finish();
        menu.add(new RemoveObsoleteHistoryAction(this,entries, history));
        menu.add(new ClearFolderHistoryAction(this,entries, history));
        this.historyGroup.setMenu(menu.build());
    }

    void openEntry(MergeEntry entry,boolean merge) {
        this.openCompare(entry.getLeft().getAbsolutePath(),entry.getRight().getAbsolutePath(),entry.getMerge().getAbsolutePath(),merge);
    }

}
