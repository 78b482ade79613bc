/*
 * Loads, holds and saves the general application settings as XML through a registry that maps type
 * names to classes and factories. Getters create missing parts lazily, so callers never see null.
 * write, however, passes the fields as they are, so parts that were never touched go out as null.
 * Crash reporting keeps two flags, so that a choice the user has not yet made stays unset across
 * saves. The proxy password lives in a nested gate whose methods synchronize on the gate.
 */
package nortania;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * The application's general settings, stored in settings.xml: text editor, date format, directory
 * compare and merge defaults, update check, proxy, evaluation state, crash reporting and the
 * history size. The crash reporting flag is this object's own condition (see {@link #getSelf()}).
 */
public final class FileCompareSettings implements Persistable, BooleanListener {
    private static final AppLogger LOG = LogManager.getLogger("sc.settings");

    /**
     * A corrupt file is quarantined and a missing one only logged; in both cases default settings
     * are returned.
     */
    @NotNull
    public static FileCompareSettings load(@NotNull File configFile, @NotNull Set hideObjects) {
        try {
            // The file is parsed first, then turned into objects through the type registry; read
            // problems go to LoggingErrorHandler.
            return (FileCompareSettings) XmlUtils.readObjectFromXml(XmlUtils.readXml(configFile), createSerializer(), LoggingErrorHandler.getInstance());
        } catch (StorageException | XmlException e) {
            // Quarantining happens only for a parse or storage failure; the defaults below are
            // still returned.
            GuiUtils.quarantineCorruptFile(e, configFile, LOG, hideObjects);
        } catch (FileNotFoundException e) {
            LOG.warn("File '" + configFile + "' not found. It will be created automatically. Details: " + e.getMessage());
        }
        // Reached after either catch block, so a broken or missing file leaves the application
        // running with fresh defaults.
        return new FileCompareSettings();
    }

    @NotNull
    public static ObjectNameRegistry createSerializer() {
        // Each merge adds the type registrations of one part of the settings.
        final CreatorRegistry registry = new CreatorRegistry();
        registry.merge(GlobalTextSettings.createRegistry());
        registry.merge(DateFormatSettings.createConfig());
        registry.merge(DirectorySettings.createRegistry());
        registry.merge(MergeSettings.createRegistry());
        registry.merge(SettingsStore2.createDescriptor());
        registry.merge(HttpProxySettings.createDescriptor());
        registry.register("LicenseStatus", LicenseStatus2.class, LicenseStatus2::new);
        // save writes the root under the name "Settings", the same name registered here, so load
        // can create the root object again.
        registry.register("Settings", FileCompareSettings.class, FileCompareSettings::new);
        return registry;
    }

    private GlobalTextSettings textSettings;
    private DateFormatSettings dateFormatSettings;
    private DirectorySettings directoryCompare;
    private MergeSettings settingsSource;
    private SettingsStore2 updateState;
    private HttpProxySettings proxySettings;
    private LicenseStatus2 listSettings;
    /**
     * Crash reports default to on, while crashReportingChosen stays false until setEnabled is
     * called or a stored value is read.
     */
    private boolean crashReporting = true;
    private boolean crashReportingChosen;
    /**
     * The default of 10 stays whenever the file holds no historyLimit entry.
     */
    private int historyLimit = 10;
    /**
     * The proxy password, stored as plain text with the other settings.
     */
    private final PasswordGate connectionSettings = new PasswordGate();

    public void save(@NotNull File configFile) throws IOException {
        try {
            // A StorageException is wrapped in an unchecked exception, while an IOException from
            // writing the file reaches the caller.
            XmlUtils.saveXml(XmlUtils.writeXml(this, "Settings", createSerializer()), configFile, "UTF-8");
        } catch (StorageException e) {
            throw new WrappedRuntimeException(e);
        }
    }

    @NotNull
    public GlobalTextSettings getTextSettings() {
        // Lazy creation keeps the field null until it is first used, which is why write may hand
        // on null.
        if (textSettings == null) {
            textSettings = new GlobalTextSettings();
        }
        return textSettings;
    }

    @NotNull
    public DateFormatSettings getDateFormatSettings() {
        if (dateFormatSettings == null) {
            dateFormatSettings = new DateFormatSettings();
        }
        return dateFormatSettings;
    }

    @NotNull
    public DirectorySettings getDirectoryCompare() {
        if (directoryCompare == null) {
            directoryCompare = new DirectorySettings();
        }
        return directoryCompare;
    }

    /**
     * The settings of the merge editor, whose compare settings also serve the file compare.
     */
    @NotNull
    public MergeSettings getSettingsSource() {
        if (settingsSource == null) {
            settingsSource = new MergeSettings();
        }
        return settingsSource;
    }

    @NotNull
    public SettingsStore2 getUpdateState() {
        if (updateState == null) {
            updateState = new SettingsStore2();
        }
        return updateState;
    }

    @NotNull
    public HttpProxySettings getProxySettings() {
        if (proxySettings == null) {
            proxySettings = new HttpProxySettings();
        }
        return proxySettings;
    }

    @NotNull
    public ConnectionGate getConnectionSettings() {
        // The gate is final and created with the object, so there is no lazy check here.
        return connectionSettings;
    }

    @NotNull
    public LicenseStatus2 getListSettings() {
        if (listSettings == null) {
            listSettings = new LicenseStatus2();
        }
        return listSettings;
    }

    /**
     * @return the number of entries each history list keeps.
     */
    public int getHistoryLimit() {
        return historyLimit;
    }

    /**
     * @return this object as the switch for automatic crash reports.
     */
    @NotNull
    public BooleanListener getSelf() {
        return this;
    }

    @Override
    public boolean test() {
        // Before any choice this returns the default of true.
        return crashReporting;
    }

    /**
     * @return true while the user has not yet chosen whether crash reports are sent.
     */
    public boolean isCrashReportingUnset() {
        return !crashReportingChosen;
    }

    @Override
    public void setEnabled(boolean flag) {
        crashReporting = flag;
        // Any call counts as a choice, even one that passes the current value.
        crashReportingChosen = true;
    }

    @Override
    public void write(@NotNull ValueWriter writer) {
        writer.setPersistable("textSettings", textSettings);
        writer.setPersistable("dateFormatSettings", dateFormatSettings);
        writer.setPersistable("directoryCompare", directoryCompare);
        writer.setPersistable("mergeSettings", settingsSource);
        writer.setPersistable("updateCheck", updateState);
        writer.setPersistable("proxySettings", proxySettings);
        writer.setPersistable("licenseStatus", listSettings);
        // For example, fresh settings are saved without crashReporting; on load the entry is
        // absent, so crashReportingChosen is false again and the flag keeps its default of true.
        if (crashReportingChosen) {
            writer.setBoolean("crashReporting", crashReporting);
        }
        writer.setInt("historyLimit", historyLimit);
        // The password is null until one has been typed or read.
        writer.setString("proxyPassword", connectionSettings.password);
    }

    @Override
    public void read(@NotNull ValueReader reader) throws StorageException {
        // The current field, null in a fresh object, serves as the default, so a missing entry
        // leaves the part to be created later by its getter.
        textSettings = (GlobalTextSettings) reader.getPersistable("textSettings", textSettings);
        dateFormatSettings = (DateFormatSettings) reader.getPersistable("dateFormatSettings", dateFormatSettings);
        directoryCompare = (DirectorySettings) reader.getPersistable("directoryCompare", directoryCompare);
        settingsSource = (MergeSettings) reader.getPersistable("mergeSettings", settingsSource);
        updateState = (SettingsStore2) reader.getPersistable("updateCheck", updateState);
        proxySettings = (HttpProxySettings) reader.getPersistable("proxySettings", proxySettings);
        listSettings = (LicenseStatus2) reader.getPersistable("licenseStatus", listSettings);
        // The first call passes null as the default, so a null result marks the entry as absent;
        // the second call reads the value itself.
        crashReportingChosen = reader.getBoolean("crashReporting", (Boolean) null) != null;
        crashReporting = reader.getBoolean("crashReporting", crashReporting);
        historyLimit = reader.getInt("historyLimit", historyLimit);
        // With no stored password the field becomes null and isEnabled returns false.
        connectionSettings.password = reader.getString("proxyPassword", null);
    }

    /**
     * Holds the proxy password typed by the user; {@link #getName()} returns it.
     */
    private static final class PasswordGate implements ConnectionGate {
        /**
         * Null means no password is known; an empty string is still counted as a password.
         */
        private String password;
        /**
         * True only while runExclusive runs its runnable.
         */
        private boolean busy;

        @Override
        public synchronized String getName() {
            // Empty, as for the no-op gate, until a password has been typed.
            return StringUtils.nullToEmpty(password);
        }

        @Override
        public synchronized boolean isEnabled() {
            return password != null;
        }

        /**
         * Stores the given password, then runs the runnable.
         */
        @Override
        public void runExclusive(String password, @NotNull Runnable runnable) {
            // Only storing the password and setting busy happen under the lock; the runnable runs
            // outside it, so getName and isBusy stay callable from other threads meanwhile.
            synchronized (this) {
                this.password = password;
                busy = true;
            }
            try {
                runnable.run();
            } finally {
                synchronized (this) {
                    busy = false;
                }
            }
        }

        @Override
        public synchronized boolean isBusy() {
            return busy;
        }
    }
}
