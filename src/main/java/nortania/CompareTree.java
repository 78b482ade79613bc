/*
 * Holds the view settings and a folder-path table for a directory comparison result. The getters
 * and setters read and write the DirectorySettings object directly, so changes go straight into
 * the shared settings. addNodes fills entries with a relative path for each folder, and
 * collectNodes gathers the file nodes of the same folders using the visibility flags.
 * CompareTreeWalker clears entries and then runs both walks.
 */
package nortania;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class CompareTree {
    /**
     * Created as an identity map from each DiffFolder instance to its slash-joined path relative
     * to the walk's root, so only the same folder object finds its path.
     */
    final Map entries;
    final DirectorySettings settings;

    public CompareTree(@NotNull DirectorySettings settings) {
        this.entries = StrategyHashMap.newIdentityMap();
        this.settings = settings;
    }

    public final boolean isRecursiveView() {
        return this.settings.getRecursiveView();
    }

    public final void setRecursiveView(boolean recursiveView) {
        this.settings.setRecursiveView(recursiveView);
    }

    public final boolean isShowUnchanged() {
        return this.settings.getShowUnchangedFiles();
    }

    public final void setShowUnchanged(boolean showUnchanged) {
        this.settings.setShowUnchangedFiles(showUnchanged);
    }

    public final boolean isShowLeftOnly() {
        return this.settings.getShowLeftOnlyFiles();
    }

    public final void setShowLeftOnly(boolean showLeftOnly) {
        this.settings.setShowLeftOnlyFiles(showLeftOnly);
    }

    public final boolean isShowRightOnly() {
        return this.settings.getShowRightOnlyFiles();
    }

    public final void setShowRightOnly(boolean showRightOnly) {
        this.settings.setShowRightOnlyFiles(showRightOnly);
    }

    public final boolean isShowEolChanged() {
        return this.settings.getShowEolChangedFiles();
    }

    public final void setShowEolChanged(boolean showEolChanged) {
        this.settings.setShowEolChangedFiles(showEolChanged);
    }

    /**
     * Stores name for parent before descending, so a folder's path is recorded before its
     * sub-folders' paths; each child's path is the parent's name joined by "/" with the child's
     * own name.
     */
    final void addNodes(DiffFolder parent, String name, boolean recursive) {
        this.entries.put(parent, name);
        if (recursive) {
            List subFolders;
            Iterator iterator;
            DiffFolder subFolder;
            // The recursive call sits in the loop's update clause, so it runs after next() has
            // assigned subFolder for that pass.
            for (iterator = (subFolders = parent.getSubFolders()).iterator(); iterator.hasNext(); this.addNodes(subFolder, StringUtils.concatWithSeparator(name, "/", subFolder.getName()), true)) {
                subFolder = (DiffFolder) iterator.next();
            }
        }

    }

    // Adds every file node below root to all, and those passing the visibility settings to filtered.
    static void collectNodes(CompareTree tree, DiffFolder root, boolean recursive, List filtered, List all) {
        LinkedList queue;
        (queue = new LinkedList()).add(root);
        while (queue.size() > 0) {
            DiffFolder folder = (DiffFolder) queue.remove(0);
            for (FileDiffNode node : (List<FileDiffNode>) folder.getItems()) {
                FileDiffType type = node.getResult();
                boolean accept;
                // The checks run in order: MODIFIED counts as an end-of-line change only when
                // isResolutionForced() is true; any other MODIFIED node or an unlisted type is
                // always accepted.
                if (type == FileDiffType.UNCHANGED) {
                    accept = tree.settings.getShowUnchangedFiles();
                } else if (type == FileDiffType.MODIFIED && node.isResolutionForced()) {
                    accept = tree.settings.getShowEolChangedFiles();
                } else if (type == FileDiffType.ONLY_LEFT) {
                    accept = tree.settings.getShowLeftOnlyFiles();
                } else if (type == FileDiffType.ONLY_RIGHT) {
                    accept = tree.settings.getShowRightOnlyFiles();
                } else {
                    accept = true;
                }

                if (accept) {
                    filtered.add(node);
                }

                all.add(node);
            }

            // Without recursion only the root's direct items are collected.
            if (recursive) {
                // Sub-folders go to the head of the queue and folders are taken from the head, so
                // the walk is depth-first pre-order, like addNodes.
                queue.addAll(0, folder.getSubFolders());
            }
        }
    }
}
