/*
 * Converts between configuration path strings and File objects, in both directions.
 */
package nortania;

import java.io.File;

public interface PathMapper {

	public File toFile(String configPath);

	public String toPath(File file);

}
