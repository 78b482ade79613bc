/*
 * Builds debug text for objects and throwables, and fixes two build flags when the class is
 * initialized. debugEnabled depends on this class's runtime name. selfUpdateCheck comes from a
 * system property whose default follows debugEnabled.
 */
package nortania;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DebugUtils {
    public static final boolean debugEnabled;
    public static final boolean selfUpdateCheck;

    public static boolean isReleaseBuild() {
        return !debugEnabled;
    }

    /**
     * Prints null as "null". Arrays are listed one element per line with recursion, and Array.get
     * boxes primitives, so int[] {1, 2} yields lines like "  java.lang.Integer@<hex>:1". A nested
     * array indents only its first line.
     */
    public static synchronized String toDebugString(@Nullable Object o) {
        if (o == null) {
            return "null";
        } else if (o.getClass().isArray()) {
            StringBuilder buf = new StringBuilder();
            buf.append("[\n");
            int length = Array.getLength(o);

            for(int i = 0; i < length; ++i) {
                Object element = Array.get(o, i);
                buf.append("  ");
                buf.append(toDebugString(element));
                buf.append("\n");
            }

            buf.append(']');
            return buf.toString();
        } else {
            return o.getClass().getName() + identityTag(o) + ':' + o.toString();
        }
    }

    public static String identityTag(Object obj) {
        return "@" + Integer.toHexString(System.identityHashCode(obj)).toUpperCase();
    }

    @NotNull
    public static String stackTraceOf(@NotNull Throwable e) {
        StringWriter w = new StringWriter();
        e.printStackTrace(new PrintWriter(w));
        return w.toString();
    }

    static {
        String className = DebugUtils.class.getName();
        debugEnabled = className.endsWith(".QDebugUtils");
        // Must follow the debugEnabled assignment, because isReleaseBuild reads it; release builds
        // default the property to false.
        selfUpdateCheck = SystemProperties.getBoolean("debug.updateCheck.self", !isReleaseBuild());
    }
}
