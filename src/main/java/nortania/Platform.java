/*
 * Classifies the running operating system and JVM once, in the static initializer, from the OS
 * name, OS version and data-model properties. The public getters only return those cached flags.
 */
package nortania;

import java.io.File;
import java.util.Locale;

public final class Platform {
    private static final boolean linux;
    private static final boolean windows;
    private static final boolean windows7;
    private static final boolean is64Bit;
    private static final boolean macOs;
    private static final boolean macOs107OrLater;

    public static boolean isLinux() {
        return linux;
    }

    public static boolean isWindows() {
        return windows;
    }

    public static boolean isMacOs() {
        return macOs;
    }

    public static boolean isMacOs107OrLater() {
        return macOs107OrLater;
    }

    public static boolean isWindows7() {
        return windows7;
    }

    public static boolean is64Bit() {
        return is64Bit;
    }

    /**
     * Depends only on File.separatorChar, independently of the OS flags above.
     */
    public static boolean hasUnixFileSeparator() {
        return File.separatorChar == '/';
    }

    static {
        // Lowercases with Locale.US so the prefix and contains tests do not change under the
        // default locale, for example Turkish dotted and dotless i.
        String osNameLower = SystemProperties.osName.toLowerCase(Locale.US);
        String osVersion = SystemProperties.osVersion;
        linux = osNameLower.startsWith("linux");
        boolean bsd = osNameLower.contains("bsd");
        boolean sunOs = osNameLower.contains("solaris") || osNameLower.contains("sunos");
        // Names are matched by prefix, so "Windows 10" and "Windows Server 2008" both set windows.
        windows = osNameLower.startsWith("windows");
        boolean winNt40 = windows && CompareUtils.nullSafeEquals(osVersion, "4.0");
        boolean winNt50 = windows && CompareUtils.nullSafeEquals(osVersion, "5.0");
        boolean winNt51 = windows && CompareUtils.nullSafeEquals(osVersion, "5.1");
        boolean winNt52 = windows && CompareUtils.nullSafeEquals(osVersion, "5.2");
        boolean winVista = windows && CompareUtils.nullSafeEquals(osVersion, "6.0");
        // windows7 is true only for an exact os.version of "6.1" on a Windows name.
        windows7 = windows && CompareUtils.nullSafeEquals(osVersion, "6.1");
        String bits = SystemProperties.getSystemProperty("sun.arch.data.model");
        boolean dataModel32 = CompareUtils.nullSafeEquals(bits, "32");
        // is64Bit comes from sun.arch.data.model matched against "64", not from os.arch.
        is64Bit = CompareUtils.nullSafeEquals(bits, "64");
        macOs = osNameLower.startsWith("mac os");
        boolean macos106 = macOs && CompareUtils.compareDigitRuns(osVersion, "10.6") >= 0;
        // Requires the "mac os" prefix as well as compareDigitRuns reporting the version at or
        // above "10.7".
        macOs107OrLater = macOs && CompareUtils.compareDigitRuns(osVersion, "10.7") >= 0;
        boolean os2 = osNameLower.contains("os/2");
        String jnlp = SystemProperties.getSystemProperty("jnlpx.jvm");
    }
}
