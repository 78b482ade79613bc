package nortania;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Maps leading path segments to short aliases.
 */
public final class PathMapper2 {

    /**
     * On Unix-like systems the user's home directory is shown as "~".
     */
    public static PathMapper2 createDefault() {
        final PathMapper2 res = new PathMapper2();
        if (Platform.hasUnixFileSeparator()) {
            res.addAlias("~", SystemProperties.userHome);
        }
        return res;
    }

    public static PathMapper2 createEmpty() {
        return new PathMapper2();
    }

    /** Same as {@link #abbreviatePath(String)} */
    @NotNull
    public static String abbreviate(@NotNull final File file) {
        return createDefault().abbreviatePath(file.getAbsolutePath());
    }

    /**
     * order holds keys newest first; aliases maps each key to its normalized value, which ends in
     * a slash.
     */
    private final Map aliases = new HashMap();
    private final List order = new ArrayList();

    private PathMapper2() {
        // use createDefault() or createEmpty()
    }

    public final List getKeys() {
        return Collections.unmodifiableList(order);
    }

    public final String getAlias(final String key) {
        return (String) aliases.get(key);
    }

    /**
     * Adding a key again replaces its value and moves it to the front, so it wins over older
     * aliases.
     */
    public final void addAlias(final String key, final String value) {
        GuiUtils.assertTrue(key.length() > 0);
        order.remove(key);
        order.add(0, key);
        aliases.put(key, GuiUtils.ensureTrailingSlash(normalizeSeparators(value)));
    }

    /**
     * Replaces a leading path that matches a registered alias with the alias key.
     *
     * @return the abbreviated path, or the given path if no alias matches
     */
    @NotNull
    public final String abbreviatePath(@NotNull final String path) {
        String res = path;
        res = normalizeSeparators(res);
        // Swapping backslashes for slashes keeps the length, so indexes into res and path line up.
        GuiUtils.assertTrue(res.length() == path.length());
        res = GuiUtils.ensureTrailingSlash(res);

        for (final Iterator iter = order.iterator(); iter.hasNext(); ) {
            final String key = (String) iter.next();
            final String value = (String) aliases.get(key);
            // Aliases are tried newest first, and the first prefix match wins, not the longest.
            if (res.startsWith(value)) {
                int pathRemainderStart = path.length();
                if (res.length() > path.length() && res.length() == value.length()) {
                    // the path is the aliased directory itself, given without trailing slash
                    pathRemainderStart--;
                }
                // Keeps the slash after the alias. With "/home/u/" as "~", "/home/u/a" gives "~/a"
                // and "/home/u" gives "~".
                final int trimAt = Math.min(value.length() - 1, pathRemainderStart);

                res = key + path.substring(trimAt, pathRemainderStart);
                return res;
            }
        }
        return path;
    }

    @NotNull
    private static String normalizeSeparators(@NotNull final String path) {
        /*
           note we don't correct syntax insanities like replacing multiple
           contiguous slashes by single slash or removing leading '.' dot
           characters
        */
        return path.replace('\\', '/');
    }
}
