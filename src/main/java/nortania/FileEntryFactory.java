/*
 * Creates a FileDiffNode for a child file name under the parent's path, with the differing
 * right-side name if one is given.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class FileEntryFactory implements ComponentFactory
{
    private final FileComparator cache;
    
    public FileEntryFactory( @NotNull final FileComparator cache ) {
        this.cache = cache;
    }
    
    @Override
    public final Object createEntry(final String pathB, final String pathB2, final DiffFolder parent, final ProgressMonitor monitor) {
        if ( parent == null ) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        final FileEntryFactory fileEntryFactory = this;
        final FileDiffNode fileDiff;
        (fileDiff = new FileDiffNode(parent, RepoPath.resolve(parent.getFolderPath(), pathB), pathB2)).compareContents(monitor, fileEntryFactory.cache);
        return fileDiff;
    }
}
