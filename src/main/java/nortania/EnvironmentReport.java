/*
 * Logs a diagnostic snapshot of the running JVM: system properties, environment variables, and the
 * class loader chain with the URLs of each URLClassLoader. formatEntries turns a map into sorted
 * lines of the form "key: quoted value", with keys padded to a common width, and printEntries logs
 * them at the given level.
 */
package nortania;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EnvironmentReport {

	public static void printReport(String header, AppLogger appLogger, LogLevel logLevel) {
		if (header != null) {
			// The header goes to info regardless of logLevel, while every other line uses
			// logLevel.
			appLogger.info(header);
		}
		List list = formatEntries(System.getProperties());
		printEntries(list, appLogger, logLevel);

		logLevel.log(appLogger, "Environment variables:");
		list = formatEntries(System.getenv());
		printEntries(list, appLogger, logLevel);

		ClassLoader cl = EnvironmentReport.class.getClassLoader();
		if (cl != null) {
			logLevel.log(appLogger, "class loader: " + cl.getClass().getName());
			printClassLoaders(cl, appLogger, logLevel);
		}
	}

	private static void printClassLoaders(ClassLoader cl, AppLogger appLogger, LogLevel logLevel) {
		while (true) {
			if (cl instanceof URLClassLoader) {
				URLClassLoader urlCL = (URLClassLoader) cl;
				URL[] urls = urlCL.getURLs();
				for (URL url : urls) {
					// Stays true unless a file path was logged, so non-file URLs and file URLs
					// that failed to decode are logged in external form.
					boolean noFile = true;
					if (CompareUtils.nullSafeEquals(url.getProtocol(), "file")) {
						try {
							String path = URLDecoder.decode(url.getFile(), "UTF-8");
							// On Windows, a decoded "/C:/lib/a.jar" becomes "C:\lib\a.jar".
							if (Platform.isWindows()) {
								if (path.startsWith("/")) {
									path = path.substring(1);
								}
								path = path.replace('/', '\\');
							}
							logLevel.log(appLogger, "  " + path);
							noFile = false;
						} catch (UnsupportedEncodingException e) {
							LogLevel.ERROR.log(appLogger, "could not decode file for " + url.toExternalForm());
						}
					}
					if (noFile) {
						logLevel.log(appLogger, "  " + url.toExternalForm());
					}
				}
			}
			// Walks up until it reaches a loader with no parent; loaders that are not
			// URLClassLoaders are named but list no URLs.
			ClassLoader parent = cl.getParent();
			if (parent == null) {
				break;
			}
			logLevel.log(appLogger, "parent class loader: " + parent.getClass().getName());
			cl = cl.getParent();
		}
	}

	private static void printEntries(List entries, AppLogger appLogger, LogLevel logLevel) {
		for (Iterator i = entries.iterator(); i.hasNext(); ) {
			logLevel.log(appLogger, (String) i.next());
		}
	}

	public static List getFormattedProperties() {
		return formatEntries(System.getProperties());
	}

	private static List formatEntries(Map map) {
		int maxKeyLen = 0;
		List keys = new ArrayList();
		// The first pass finds the longest key so that the value column lines up.
		for (Iterator i = map.keySet().iterator(); i.hasNext(); ) {
			String key = (String) i.next();
			keys.add(key);
			maxKeyLen = Math.max(maxKeyLen, key.length());
		}
		// Keys are sorted in String order, so the output does not depend on the map's iteration
		// order.
		Collections.sort(keys);
		List list = new ArrayList(keys.size());
		StringBuffer sb = new StringBuffer();
		String value;
		for (Iterator i = keys.iterator(); i.hasNext(); ) {
			String key = (String) i.next();
			value = (String) map.get(key);
			// Example: with keys "a" and "abc", "a" is padded to "a  " before ": " and the quoted
			// value are added.
			padRight(key, maxKeyLen, sb);
			sb.append(": ");
			sb.append(GuiUtils.quoteJava(value));
			list.add(sb.toString());
		}
		return list;
	}

	private static void padRight(String s, int len, StringBuffer sb) {
		// Clearing the shared buffer lets formatEntries reuse one StringBuffer for every entry.
		sb.setLength(0);
		sb.append(s);
		while (sb.length() < len) {
			sb.append(' ');
		}
	}

}
