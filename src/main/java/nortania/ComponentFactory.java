package nortania;

/**
 * Builds a component for a pair of directories.
 */
public interface ComponentFactory {

    Object create(String directory, String otherDirectory, DiffFolder diffFolder, ProgressDialog progressDialog);

}
