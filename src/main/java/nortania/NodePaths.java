/*
 * Resolves a RepoPath to an entry in a Node tree by name. resolveParentNode recurses up the path's
 * parents to the one with no parent, which stands for the root node. On the way back it matches
 * each level's name among the subfolders of the node found so far. resolvePath then looks up the
 * final segment among all items of the resolved parent. Any missing level yields null. Loading the
 * class also creates a .Trash folder in the user's home on platforms other than Windows and macOS
 * when JNA reports no trash.
 */
package nortania;

import com.sun.jna.platform.FileUtils;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class NodePaths {
    static {
        // Runs once, when the class is first loaded.
        if (!Platform.isWindows() && !Platform.isMacOs() && !FileUtils.getInstance().hasTrash()) {
            new File(SystemProperties.userHome, "/.Trash").mkdir();
        }
    }

    private static NamedNode findChild(@NotNull final Node root, @NotNull final String name) {
        // A name must be a single path segment; a slash would mean a multi-level path.
        GuiUtils.assertTrue(!StringUtils.containsChar(name, '/'));

        // Searches getItems, not just folders, and returns the first entry whose name matches.
        for (final NamedNode child : (List<NamedNode>)root.getItems()) {
            if (CompareUtils.nullSafeEquals(child.getName(), name)) {
                return child;
            }
        }

        return null;
    }

    private static Node findChildNode(@NotNull final Node root, @NotNull final String name) {
        GuiUtils.assertTrue(!StringUtils.containsChar(name, '/'));

        // Intermediate levels must be folders, so only getSubFolders is searched.
        for (final Node child : (List<Node>)root.getSubFolders()) {
            if (CompareUtils.nullSafeEquals(child.getName(), name)) {
                return child;
            }
        }

        return null;
    }

    public static NamedNode resolvePath(@NotNull final Node root, @NotNull final RepoPath path) {
        final Node parent = resolveParentNode(root, path.getParent());
        if (parent == null) {
            return null;
        }

        // For a/b/c, the folders a and b are resolved from the root, then c is looked up among b's
        // items.
        return findChild(parent, path.getName());
    }

    private static Node resolveParentNode(@NotNull final Node root, @NotNull final RepoPath path) {
        final RepoPath parent = path.getParent();
        if (parent == null) {
            return root;
        }

        final Node actualParent = resolveParentNode(root, parent);
        if (actualParent == null) {
            return null;
        }

        return findChildNode(actualParent, path.getName());
    }
}
