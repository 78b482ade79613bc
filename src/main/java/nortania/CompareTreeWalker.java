/*
 * Rebuilds both node lists for a comparison root: it clears the folder-path table, then refills
 * paths and lists unless the root is null, and it returns null in either case.
 */
package nortania;

import java.util.List;

final class CompareTreeWalker implements ComparisonFactory {
    private CompareTree tree;

    CompareTreeWalker(CompareTree tree) {
        this.tree = tree;
    }

    @Override
    public final FilterResult evaluate(Object root, List items, List allItems) {
        DiffFolder rootFolder = (DiffFolder) root;
        boolean recursive = this.tree.isRecursiveView();
        this.tree.entries.clear();
        if (rootFolder == null) {
            return null;
        } else {
            this.tree.addNodes(rootFolder, "", recursive);
            CompareTree.collectNodes(this.tree, rootFolder, recursive, items, allItems);
            return null;
        }
    }
}
