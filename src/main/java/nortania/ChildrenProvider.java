/*
 * Supplies a node's subfolders as its item list by casting the target to Node.
 */
package nortania;

import java.util.List;

public final class ChildrenProvider implements ListProvider {
    @Override
    public final List getItems(final Object target) {
        return ((Node)target).getSubFolders();
    }
}
