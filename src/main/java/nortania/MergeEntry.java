package nortania;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * One entry of the merge history: the left, right and merge (base) files of a three-way merge.
 */
public final class MergeEntry implements Persistable {
    private File left;
    private File right;
    private File merge;

    /**
     * This is for read: the files stay null until read fills them.
     */
    MergeEntry() {
    }

    MergeEntry(@NotNull File left, @NotNull File right, @NotNull File merge) {
        this.left = left;
        this.right = right;
        this.merge = merge;
    }

    public File getLeft() {
        return left;
    }

    public File getRight() {
        return right;
    }

    public File getMerge() {
        return merge;
    }

    /**
     * @return true if one of the three files does not exist any more.
     */
    public boolean hasMissingFile() {
        // The null checks come first, so exists is never called on null. An entry that was never
        // read counts as missing.
        return left == null || right == null || merge == null || !left.exists() || !right.exists() || !merge.exists();
    }

    /**
     * @return the menu text of this entry.
     */
    public String describe() {
        // A null file appears as "null" in the text.
        return left + " - " + right + " - " + merge;
    }

    /**
     * Entries are the same only when all three files match.
     */
    boolean isSame(@NotNull MergeEntry other) {
        return CompareUtils.nullSafeEquals(left, other.left) && CompareUtils.nullSafeEquals(right, other.right) && CompareUtils.nullSafeEquals(merge, other.merge);
    }

    @Override
    public void write(@NotNull ValueWriter writer) {
        // The property names must match those that read looks up.
        GuiUtils.setFileProperty(writer, "left", left);
        GuiUtils.setFileProperty(writer, "right", right);
        GuiUtils.setFileProperty(writer, "merge", merge);
    }

    @Override
    public void read(@NotNull ValueReader reader) throws StorageException {
        left = GuiUtils.getFileProperty(reader, "left", left);
        right = GuiUtils.getFileProperty(reader, "right", right);
        merge = GuiUtils.getFileProperty(reader, "merge", merge);
    }
}
