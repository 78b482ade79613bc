/*
 * Declares one factory call that builds an entry object from two directory paths, a DiffFolder and
 * a progress monitor.
 */
package nortania;

public interface ComponentFactory {

    Object createEntry(String directory, String otherDirectory, DiffFolder diffFolder, ProgressMonitor monitor) throws java.io.IOException;

}
