/*
 * Reads a properties-style VM options file from the settings location and copies each entry into
 * the system properties. On first use, copyDefaultIfMissing can create the file from a bundled
 * resource, and should be called before applyToSystemProperties.
 */
package nortania;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;

/**
 * Sets system properties based on a VMOptions file.
 */
public final class VmOptionsLoader {
    private final File file;

    public VmOptionsLoader(@NotNull AppPaths appPaths, @NotNull String fileName) {
        this.file = new File(appPaths.getSettingsFile(), fileName);
    }

    /**
     * An existing file is never overwritten, and copying keeps ISO-8859-1, the encoding
     * Properties.load uses for byte streams.
     */
    public void copyDefaultIfMissing(@NotNull String defaultOptionsResource) {
        if (file.exists()) {
            return;
        }
        FileUtils2.copyLines(GuiUtils.getResourceUrl(getClass(), defaultOptionsResource),
                file, "ISO-8859-1", "ISO-8859-1", LineSeparator.SYSTEM);
    }

    @SneakyThrows
    public void applyToSystemProperties() {
        Properties properties = new Properties();
        try (InputStream inputStream = new FileInputStream(file)) {
            properties.load(inputStream);
        }

        // Any key equal to the value of the "settings" system property is skipped with a warning.
        String settingsSystemProperty = SystemProperties.getProperty("settings");
        for (Object key : properties.keySet()) {
            if (CompareUtils.nullSafeEquals(key, settingsSystemProperty)) {
                LogManager.getLogger("vmoptions").warn("Ignoring " + key
                        + "-value in " + file.getAbsolutePath());
                continue;
            }
            String value = properties.getProperty((String) key);
            value = StringUtils.trimToEmpty(value);
            // Strips one pair of surrounding double quotes: a value of "C:\a b" becomes C:\a b,
            // while a lone " stays as it is because the length must be at least 2.
            if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            System.setProperty((String) key, value);
        }

        // Set only when nothing, including the file above, has already set it.
        if (System.getProperty("java.net.preferIPv4Stack") == null) {
            System.setProperty("java.net.preferIPv4Stack", "true");
        }
    }
}
