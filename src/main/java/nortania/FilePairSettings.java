package nortania;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * One entry of the compare history: a left and a right file or directory.
 */
public final class FilePairSettings implements Persistable {
    private File left;
    private File right;
    private boolean directory;

    /**
     * Used by the registry when reading. The fields stay null until read, which is why
     * isMissingSide checks for null.
     */
    FilePairSettings() {
    }

    FilePairSettings(@NotNull File left, @NotNull File right, boolean directory) {
        this.left = left;
        this.right = right;
        this.directory = directory;
    }

    public File getLeft() {
        return left;
    }

    public File getRight() {
        return right;
    }

    public boolean isDirectory() {
        return directory;
    }

    /**
     * @return true if the left or the right side does not exist any more.
     */
    public boolean isMissingSide() {
        // A side that is null counts as missing.
        return left == null || right == null || !left.exists() || !right.exists();
    }

    /**
     * @return the menu text of this entry.
     */
    public String describe() {
        return left + " - " + right;
    }

    boolean isSame(@NotNull FilePairSettings other) {
        // File equality compares path names, so two different paths to the same file are different
        // entries.
        return directory == other.directory && CompareUtils.nullSafeEquals(left, other.left) && CompareUtils.nullSafeEquals(right, other.right);
    }

    @Override
    public void write(@NotNull ValueWriter writer) {
        GuiUtils.setFileProperty(writer, "left", left);
        GuiUtils.setFileProperty(writer, "right", right);
        writer.setBoolean("directory", directory);
    }

    @Override
    public void read(@NotNull ValueReader reader) throws StorageException {
        // The current value is kept when the property is absent.
        left = GuiUtils.getFileProperty(reader, "left", left);
        right = GuiUtils.getFileProperty(reader, "right", right);
        directory = reader.getBoolean("directory", directory);
    }
}
