/*
 * Creates the DiffFolder for a child folder name under the parent's path, passing the second name
 * through; a null parent or a null result throws an exception.
 */
package nortania;

public final class DirectoryNodeFactory implements ComponentFactory
{
    @Override
    public final Object createEntry(final String pathB, final String pathB2, final DiffFolder parent, final ProgressMonitor monitor) {
        if ( parent == null ) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        final DiffFolder folderDiff;
        if ((folderDiff = DiffFolder.create(RepoPath.resolve(parent.getFolderPath(), pathB), parent, pathB2)) != null) {
            return folderDiff;
        }
        throw new IllegalStateException( "@NotNull method must not return null" );
    }
}
