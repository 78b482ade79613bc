/*
 * Collects menu items under path-style labels such as "File | Export | PDF". onMenu pushes the
 * menu name plus " | " while its sub menu is visited and pops it afterwards. onItemId joins the
 * stacked parts with the item's formatted label and passes the text and key to addEntry. Each item
 * therefore gets the path of the menus open at the moment it is reached.
 */
package nortania;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Passes each item ID on together with the path of the menus containing it.
 */
public abstract class PathMenuEntry extends MenuContainerEntry {

    private final List pathParts = new ArrayList();
    private final KeyStrokeFormatter labeler;

    public PathMenuEntry(@NotNull final KeyStrokeFormatter labeler) {
        super();
        this.labeler = labeler;
    }
    
    protected abstract void addEntry(String pathId, SettingKey id);

    @Override
    public final void onItemId(@NotNull final SettingKey id) {
        StringBuilder b = new StringBuilder();
        for (Iterator iter = pathParts.iterator(); iter.hasNext();) {
            String pathPart = (String)iter.next();
            b.append(pathPart);
        }
        String actionText = labeler.format(id);
        // strip away trailing ellipsis
        if (actionText.endsWith(DialogStrings.ellipsis)) {
            actionText = actionText.substring(0, actionText.length() - DialogStrings.ellipsis.length());
        }
        b.append(actionText);
        addEntry(b.toString(), id);
    }
    
    @Override
    public final void onMenu(@NotNull final MenuNode menu) {
        pathParts.add(menu.getName() + " | ");
        super.onMenu(menu);
        // Removing the last part once the sub menu returns means sibling items see only the parent
        // path; if the visit throws, this removal is skipped.
        pathParts.remove(pathParts.size() - 1);
    }    
}
