/*
 * Folder node in a two-sided directory comparison tree. It resolves its left and right directories
 * from the shared roots and its relative path, holds child folders and file items, and derives a
 * summary status from them. Outside code attaches children through addSubFolder and setItems.
 * Status stays null until refreshStatus walks the subtree bottom-up or updateAncestorsStatus walks
 * up from a changed folder.
 */
package nortania;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class DiffFolder extends DiffNode implements Node {
    /**
     * Raw lists: subFolders holds DiffFolder and items holds FileDiffNode, as the casts below
     * require, and callers see them only through unmodifiable views.
     */
    @NotNull private final List subFolders = new ArrayList();
    @NotNull private final List items = new ArrayList();
    @NotNull private final DiffRoot leftRoot;
    @NotNull private final DiffRoot rightRoot;
    @NotNull private final RepoPath folderPath;
    private DiffStatus status;
    private boolean expanded;
    private boolean accepted;

    /**
     * Builds the tree's root with the root path, no parent and no right-side name.
     */
    public static DiffFolder create(DiffRoot leftRoot, DiffRoot rightRoot) {
        return new DiffFolder(leftRoot, rightRoot, RepoPath.ROOT, null, null);
    }

    /**
     * Child folders inherit both roots from the parent; the parent is recorded but the child is
     * not added to it, so addSubFolder must still be called.
     */
    public static DiffFolder create(
            RepoPath folderPath,
            @NotNull DiffFolder parent, String absoluteLeftFullName) {
        return new DiffFolder(parent.leftRoot, parent.rightRoot, folderPath, parent, absoluteLeftFullName);
    }

    private DiffFolder(
            DiffRoot leftRoot,
            DiffRoot rightRoot,
            RepoPath folderPath,
            DiffFolder parent, String name) {
        super(parent, folderPath, name);
        this.leftRoot = leftRoot;
        this.rightRoot = rightRoot;
        this.folderPath = folderPath;
    }

    @Override
    @NotNull
    public final List getSubFolders() {
        // Read-only view backed by the live list, so later adds and removes show through it.
        return Collections.unmodifiableList(subFolders);
    }

    @Override
    @NotNull
    public final List getItems() {
        return Collections.unmodifiableList(items);
    }

    @Override
    @NotNull
    public final File getLeftFile() {
        // For the root path this is the root directory itself, otherwise the path below it.
        return leftRoot.resolve(folderPath);
    }

    @Override
    @NotNull
    public final File getRightFile() {
        return rightRoot.resolve(folderPath);
    }

    public final RepoPath getFolderPath() {
        return folderPath;
    }

    public final DiffStatus getStatus() {
        return status;
    }

    /**
     * Replaces all items with the given list's elements; later changes to that list do not affect
     * the folder.
     */
    public final void setItems(List items) {
        this.items.clear();
        this.items.addAll(items);
    }

    public final void removeItem(FileDiffNode item) {
        items.remove(item);
    }

    public final void removeSubFolder(DiffFolder folder) {
        subFolders.remove(folder);
    }

    public final void clearSubFolders() {
        subFolders.clear();
    }

    public final void addSubFolder(@NotNull DiffFolder folder) {
        // Rejects a folder created for a different parent, keeping the parent link and this list
        // in step.
        GuiUtils.assertTrue(folder.getParent() == this);
        subFolders.add(folder);
    }

    /**
     * Recomputes this folder and then each ancestor up to the root; children are not revisited, so
     * their stored statuses must already be current.
     */
    public final void updateAncestorsStatus() {
        DiffFolder current = this;
        while (true) {
            current.updateStatus();
            final DiffFolder parent = current.getParent();
            if (parent == null) {
                break;
            }
            current = parent;
        }
    }

    /**
     * Post-order: children first, so updateStatus reads fresh sub-folder statuses.
     */
    public final void refreshStatus() {
        for (final Object subFolder1 : subFolders) {
            final DiffFolder subFolder = (DiffFolder) subFolder1;
            subFolder.refreshStatus();
        }
        updateStatus();
    }

    /**
     * Whether the directory filter accepted this folder, so its files are compared.
     */
    public final boolean isAccepted() {
        return this.accepted;
    }

    public final void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public final boolean isExpanded() {
        return this.expanded;
    }

    public final void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    private void updateStatus() {
        DiffStatus value;
        final File leftFile = getLeftFile();
        final File rightFile = getRightFile();
        // A side that is not an existing directory counts as absent. Absent on both sides gives
        // EQUAL, absent on one side gives ONLY_RIGHT or ONLY_LEFT, and null marks both present.
        if (!leftFile.isDirectory()) {
            if (!rightFile.isDirectory()) {
                value = DiffStatus.EQUAL;
            } else {
                value = DiffStatus.ONLY_RIGHT;
            }
        } else {
            if (!rightFile.isDirectory()) {
                value = DiffStatus.ONLY_LEFT;
            } else {
                value = null;
            }
        }

        DiffStatus result = value;

        // both sides are directories: derive the status from the contents
        if (result == null) {
            result = DiffStatus.EQUAL;
            // The first item whose result status is not EQUAL decides; an ONLY_LEFT file, whose
            // status is MODIFIED, makes the folder MODIFIED.
            for (Object item1 : items) {
                final FileDiffNode item = (FileDiffNode) item1;
                if (item.getResult().getStatus() != DiffStatus.EQUAL) {
                    result = item.getResult().getStatus();
                    break;
                }
            }

            if (result == DiffStatus.EQUAL) {
                result = DiffStatus.EQUAL;
                // Checked only when all items are equal; any sub-folder not EQUAL, including one
                // whose status is still null, gives INHERITED_MODIFIED rather than its own status.
                for (Object subFolder1 : subFolders) {
                    final DiffFolder subFolder = (DiffFolder) subFolder1;
                    if (subFolder.status != DiffStatus.EQUAL) {
                        result = DiffStatus.INHERITED_MODIFIED;
                        break;
                    }
                }
            }
        }

        status = result;
    }
}
