/*
 * Builds an AbstractErrorDialog for a file, a created flag and a parent.
 */
package nortania;

import java.io.File;

public interface FileHandlerFactory {
   AbstractErrorDialog create(File file, boolean created, DialogOwner parent);
}
