/*
 * Finds the application's directories and reads and writes small metadata files. Build details
 * come from a properties resource. Per-user data and update directories depend on the platform and
 * on smartboot.* system properties. The active version is an integer in a "current" file, with a
 * "current.bak" backup that resolveVersion restores. appRoot and currentVersionDir start from
 * where the class was loaded, and SHA-1 hashes are computed for string lists and files.
 */
package nortania;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class AppFiles {
    /**
     * A missing resource gives no build number, the current date and display version "0"; any read
     * or parse failure, including an absent buildNumber or buildDate key, is rethrown wrapped in
     * WrappedRuntimeException.
     */
    public static BuildInfo3 loadBuildInfo(String path) {
        try {
            Properties properties = new Properties();
            InputStream input = AppFiles.class.getResourceAsStream(path);
            if (input == null) {
                return new BuildInfo3(null, new Date(), "0", null);
            }

            try {
                properties.load(input);
                Integer buildNumber = Integer.parseInt(properties.getProperty("buildNumber"));
                // Zero or negative values mean no build number.
                if (buildNumber <= 0) {
                    buildNumber = null;
                }

                // A fixed US locale keeps date parsing independent of the machine's default
                // locale.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                Date buildDate = format.parse(properties.getProperty("buildDate"));
                String displayVersion = properties.getProperty("displayVersion");
                return new BuildInfo3(buildNumber, buildDate, displayVersion, null);
            } finally {
                input.close();
            }
        } catch (Exception exception) {
            throw new WrappedRuntimeException(exception);
        }
    }

    /**
     * On Windows with a usable APPDATA the result is APPDATA/subDir/dirName, so "Foo" and "Bar"
     * give APPDATA\Bar\Foo; on macOS it is Library/Preferences/dirName under
     * SystemProperties.userHome; otherwise it is a lowercased dot folder there, such as ".foo".
     */
    public static File appDataDirectory(String dirName, String subDir) {
        if (Platform.isWindows()) {
            String appData = System.getenv("APPDATA");
            if (appData != null) {
                File dir = new File(appData);
                // A relative or non-existent APPDATA falls through to the dot-folder form.
                if (dir.isAbsolute() && dir.isDirectory()) {
                    String suffix = '/' + dirName;
                    return new File(dir, subDir + suffix);
                }
            }
        } else if (Platform.isMacOs()) {
            return new File(SystemProperties.userHome, "Library/Preferences/" + dirName);
        }
        return new File(SystemProperties.userHome, '.' + dirName.toLowerCase());
    }

    public static File updatesDirectory(String subPath, String subDir, String childPath) {
        File dir;
        // The smartboot.sourceDirectory property replaces the whole platform lookup, including the
        // "updates" segment, and a relative value is resolved against appRoot().
        String property = System.getProperty("smartboot.sourceDirectory");
        if (property != null) {
            dir = new File(property);
            if (!dir.isAbsolute()) {
                dir = new File(appRoot(), property);
            }
        } else {
            File dataDir;
            if (Platform.isMacOs()) {
                dataDir = new File(SystemProperties.userHome, "Library/Application Support/" + subPath);
            } else {
                dataDir = appDataDirectory(subPath, subDir);
            }
            dir = new File(dataDir, "updates");
        }
        return new File(dir, childPath);
    }

    /**
     * A recorded version 12 gives baseDir/12; with no recorded version, or when that directory
     * does not exist, the folder holding the loaded class source is returned.
     */
    public static File currentVersionDir(File baseDir) throws IOException {
        Integer version = resolveVersion(baseDir);
        if (version == null) {
            return classSourceFile().getParentFile();
        }
        File versionDir = new File(baseDir, String.valueOf(version));
        if (!versionDir.isDirectory()) {
            return fallbackDirectory();
        }
        return versionDir;
    }

    public static File currentDir(File baseDir) {
        return new File(baseDir, "current");
    }

    public static File backupDir(File baseDir) {
        return new File(baseDir, "current.bak");
    }

    /**
     * Reads baseDir/current, falling back to current.bak when current is absent or unreadable; a
     * backup that is used is moved over current, so later calls read current directly. Returns
     * null when neither file exists.
     */
    public static Integer resolveVersion(File baseDir) throws IOException {
        File currentFile = currentDir(baseDir);
        File backupFile = backupDir(baseDir);
        if (currentFile.isFile()) {
            try {
                return readVersionFile(currentFile);
            } catch (IOException exception) {
                // A bad current file is rethrown only when no backup can take over.
                if (!backupFile.isFile()) throw exception;
            }
        }
        if (backupFile.isFile()) {
            int version = readVersionFile(backupFile);
            FileUtils2.deleteFile(currentFile);
            FileUtils2.moveFile(backupFile, currentFile);
            return version;
        }
        return null;
    }

    private static MessageDigest sha1Digest() {
        try {
            // "SHA" is the standard name for SHA-1, which every Java platform must provide.
            return MessageDigest.getInstance("SHA");
        } catch (NoSuchAlgorithmException exception) {
            throw new InternalError(exception.getMessage());
        }
    }

    /**
     * The strings are hashed as one UTF-8 byte stream, so ["ab","c"] and ["a","bc"] give the same
     * result and empty strings change nothing.
     */
    public static Base62Number computeHash(List<String> data) throws UnsupportedEncodingException {
        MessageDigest digest = sha1Digest();
        for (String item : data) {
            if (!item.isEmpty()) {
                digest.update(item.getBytes("UTF-8"));
            }
        }
        byte[] hash = digest.digest();
        // Clears the top bit of the first byte and sets the next one, so 0xC5 becomes 0x45 and
        // 0x12 becomes 0x52.
        hash[0] &= 127;
        hash[0] |= 64;
        return Base62Number.fromBytes(hash);
    }

    public static String fileSha1(File file) {
        try {
            MessageDigest digest = sha1Digest();
            // An empty file is not read and gives 32 '0' characters; other files give the 40 hex
            // digits of a SHA-1 digest.
            if (file.length() == 0L) {
                return toHex(new byte[16]);
            }
            try (BufferedInputStream input = new BufferedInputStream(new FileInputStream(file))) {
                byte[] buffer = new byte[65536];
                int read = input.read(buffer);
                while (read > 0) {
                    digest.update(buffer, 0, read);
                    read = input.read(buffer);
                }
                return toHex(digest.digest());
            }
        } catch (IOException exception) {
            // IOException leaves unchecked through sneakyThrow, so no throws clause is needed.
            throw sneakyThrow(exception);
        }
    }

    private static int readVersionFile(File file) throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            // Only the first line is parsed; an empty file yields a null line, which parseInt also
            // rejects with NumberFormatException.
            return Integer.parseInt(reader.readLine());
        } catch (NumberFormatException exception) {
            // As an IOException, a corrupt file lets resolveVersion fall back to the backup.
            throw new IOException(exception);
        }
    }

    /**
     * Overwrites the file with the number and a line separator, in the form readVersionFile
     * parses.
     */
    public static void writeVersionFile(File file, int version) {
        try {
            PrintWriter writer = new PrintWriter(new FileWriter(file));
            try {
                writer.println(version);
            } finally {
                writer.close();
            }
        } catch (IOException exception) {
            throw sneakyThrow(exception);
        }
    }

    /**
     * When the class source is a file inside lib (Java on macOS), the folder above is the root,
     * and any other file gives its own folder. A directory ending in production/q-bootloader gives
     * the folder three levels up, which must contain src; any other location gives five levels up.
     */
    @NotNull
    public static File appRoot() {
        File classFile = classSourceFile();
        File root;
        if (classFile.isFile()) {
            File parentDir = classFile.getParentFile();
            if (parentDir == null) {
                throw new InternalError("Can't determine parent file.");
            }

            if (Platform.isMacOs() ? "Java".equalsIgnoreCase(parentDir.getName()) : "lib".equalsIgnoreCase(parentDir.getName())) {
                root = parentDir.getParentFile();
            } else {
                if (parentDir != null) {
                    return parentDir;
                }
                throw new IllegalStateException("@NotNull method must not return null");
            }
        } else if (classFile.getAbsolutePath().replace(File.separatorChar, '/').endsWith("production/q-bootloader")) {
            root = classFile.getParentFile().getParentFile().getParentFile();
            GuiUtils.assertTrue(new File(root, "src").isDirectory());
        } else {
            root = classFile.getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
        }

        if (root == null) {
            throw new InternalError("Can't determine appRoot.");
        }
        if (root != null) return root;
        throw new IllegalStateException("@NotNull method must not return null");
    }

    private static File fallbackDirectory() {
        return classSourceFile().getParentFile();
    }

    @NotNull
    private static File classSourceFile() {
        // The smartboot.classSource property overrides the code source location.
        String property = System.getProperty("smartboot.classSource");
        if (property != null) {
            return new File(property);
        } else {
            File file = codeSourceLocation();
            if (file != null) {
                return file;
            }
            throw new IllegalStateException("@NotNull method must not return null");
        }
    }

    private static File codeSourceLocation() {
        URL location = AppFiles.class.getProtectionDomain().getCodeSource().getLocation();
        try {
            // Only file: URLs map to a local path; other protocols raise WrappedRuntimeException.
            if (!CompareUtils.nullSafeEquals(location.getProtocol(), "file")) {
                throw new WrappedRuntimeException();
            }
            // Percent-escapes are decoded, so "%20" becomes a space in the path.
            String path = URLDecoder.decode(location.getFile(), "UTF-8");
            return new File(path);
        } catch (UnsupportedEncodingException exception) {
            throw new WrappedRuntimeException(exception);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length << 1);

        for (byte value : bytes) {
            StringUtils.appendHex(value, 2, false, builder);
        }

        return builder.toString();
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At a "throw sneakyThrow(e)" call T is inferred as RuntimeException, and the erased cast
        // lets the checked exception propagate unchanged.
        throw (T) thrown;
    }
}
