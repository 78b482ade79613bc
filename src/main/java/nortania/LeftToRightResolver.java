/*
 * Resolves the left-to-right sync direction: the left file is the source and the right file the
 * target. A file that is modified or exists only on the left is copied, and a file that exists
 * only on the right is deleted.
 */
package nortania;

import java.io.File;

public final class LeftToRightResolver implements PathResolver {
	@Override
	public final File getSourceFile(final DiffNode node) {
		if (node == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Throws IllegalStateException instead of returning null when the node has no left file.
		File file = node.getLeftFile();
		if (file == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return file;
	}

	@Override
	public final File getTargetFile(final DiffNode node) {
		if (node == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		File file = node.getRightFile();
		if (file == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return file;
	}

	@Override
	public final boolean needsCopy(final FileDiffNode node) {
		if (node == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		FileDiffType result = node.getResult();
		// For example, ONLY_LEFT gives true, while UNCHANGED and ONLY_RIGHT give false.
		if (result == FileDiffType.MODIFIED || result == FileDiffType.ONLY_LEFT) {
			return true;
		}
		return false;
	}
	
	@Override
	public final boolean needsDelete(final FileDiffNode node) {
		if (node == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		FileDiffType result = node.getResult();
		// Only a right-only file is deleted, because the target holds a file that the source
		// lacks.
		if (result == FileDiffType.ONLY_RIGHT) {
			return true;
		}
		return false;
	}
}
