/*
 * Maps configuration paths to files by swapping a registered leading directory for its
 * replacement, using a prefix table that addMapping fills. toFile rewrites only the first prefix,
 * in getKeys order, that matches at a directory boundary, and otherwise returns the path
 * unchanged. toPath passes the absolute path to the table's abbreviatePath for the reverse
 * direction.
 */
package nortania;

import java.io.File;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

/**
 * only perform mappings on / boundaries – prefix cannot be any prefix of a path name, only a *parent directory*
 */
public final class PrefixPathMapper implements PathMapper {

	@NotNull private final PathMapper2 prefixTable = PathMapper2.createEmpty();

	@Override
	@NotNull
	public final File toFile(@NotNull String path) {
		if (path == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		for (Iterator i = prefixTable.getKeys().iterator(); i.hasNext(); ) {
			String prefix = (String) i.next();
			if (path.startsWith(prefix)) {
				// must watch out for prefix "/home/appl" to "/usr/local/appl" mapping matching "/home/applpushover/dummy.java":
				int n = prefix.length();
				// A path equal to the prefix has no following character and maps straight to the
				// replacement.
				if (path.length() > n) {
					char ch = path.charAt(n);
					if (!(ch == '/' || ch == File.separator.charAt(0))) {
						continue;
						// non-over-lapping check failed
					}
				}
				String replacement = prefixTable.getAlias(prefix);
				// Example: prefix "/home/appl" with replacement "/usr/local/appl" turns
				// "/home/appl/src/a.java" into "/usr/local/appl/src/a.java".
				path = replacement + path.substring(n);
				break;
			}
		}
		return new File(path);
	}

	@Override
	@NotNull
	public final String toPath(@NotNull File file) {
		if (file == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Uses the absolute path, so a relative file is first resolved against the working
		// directory.
		String path = prefixTable.abbreviatePath(file.getAbsolutePath());
		if (path == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return path;
	}

	public final void addMapping(@NotNull String prefixPath, @NotNull String baseDir) {
		if (prefixPath == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (baseDir == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		prefixTable.addAlias(prefixPath, baseDir);
	}

}
