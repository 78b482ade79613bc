package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.widgets.Shell;

import com.miratra.sync.gui.ControlBuilder;
import com.miratra.sync.gui.MenuBuilder;
import com.miratra.sync.gui.MenuButtonControl;

/**
 * The "History" menu button of the compare dialogs: lists the compare history entries of the
 * shown kinds and applies the chosen one.
 */
public abstract class FileHistoryPanel {
    private final MenuButtonControl historyGroup;
    private final boolean showFiles;
    private final boolean showDirectories;
    private final Shell shell;

    protected abstract void applyHistoryEntry(String left, String right, boolean isDirectory, boolean force);

    /**
     * @param showFiles whether file pairs are listed.
     * @param showDirectories whether directory pairs are listed.
     */
    protected FileHistoryPanel(boolean showFiles, boolean showDirectories, Shell shell) {
        if (shell == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.historyGroup = new MenuButtonControl("History");
        this.showFiles = showFiles;
        this.showDirectories = showDirectories;
        this.shell = shell;
    }

    public final ControlBuilder getHistory() {
        return this.historyGroup;
    }

    public final void setHistoryEnabled(boolean enabled) {
        this.historyGroup.setEnabled(enabled);
    }

    /**
     * Rebuilds the history menu from the compare entries of the shown kinds. With doSelect, the
     * first entry is also applied.
     */
    public final void populate(FileHistory history, boolean doSelect) {
        final List entries = new ArrayList();
        for (Iterator i = history.getCompareEntries().iterator(); i.hasNext();) {
            final FilePairSettings entry = (FilePairSettings) i.next();
            // Directory entries are listed only with showDirectories, and file entries only with
            // showFiles.
            if (entry.isDirectory() ? showDirectories : showFiles) {
                entries.add(entry);
            }
        }
        if (entries.isEmpty()) {
            // With nothing to list, the button loses its menu.
            this.historyGroup.setMenu(null);
            return;
        }
        if (doSelect) {
            // The first listed entry is the most recent of the shown kinds. It is applied without
            // force before the menu is built.
            this.applyEntry((FilePairSettings) entries.get(0), false);
        }
        final MenuBuilder menu = new MenuBuilder(true, shell);
        for (Iterator i = entries.iterator(); i.hasNext();) {
            final FilePairSettings entry = (FilePairSettings) i.next();
            final Action2 action = new SelectEntryAction(this, entry);
            action.setName(entry.describe());
            action.setToolTip("");
            menu.add(action);
        }
        menu.finish();
        // These actions come after finish and are given only the listed entries, not the whole
        // history.
        menu.add(new RemoveObsoleteEntriesAction(this, entries, history));
        menu.add(new ClearFileHistoryAction(this, entries, history));
        this.historyGroup.setMenu(menu.build());
    }

    void applyEntry(FilePairSettings entry, boolean force) {
        // Both sides are passed as absolute paths.
        this.applyHistoryEntry(entry.getLeft().getAbsolutePath(), entry.getRight().getAbsolutePath(), entry.isDirectory(), force);
    }
}
