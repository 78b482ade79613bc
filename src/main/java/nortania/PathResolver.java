package nortania;

import java.io.File;

/**
 * Decides which files need to be copied or deleted in certain sync direction.
 */
public interface PathResolver {
	/**
	 * Returns the source file from which changes will be picked.
	 * @param node   specifies the file pair
	 * @return a {@link File}, never <code>null</code>
	 */
	File getSourceFile(DiffNode node);
	
	/**
	 * Returns the target file which will be updated with changes.
	 * @param node   specifies the file pair
	 * @return a {@link File}, never <code>null</code>
	 */
	File getTargetFile(DiffNode node);
	
	/**
	 * Returns true if file needs copy.
	 * @param node   specifies the file pair
	 * @return <code>true</code> if the file needs to get copied.
	 */
	boolean needsCopy(FileDiffNode node);
	
	/**
	 * Returns true if file needs to get deleted.
	 * @param node   specifies the file pair
	 * @return <code>true</code> if the file needs to get deleted.
	 */
	boolean needsDelete(FileDiffNode node);
}
