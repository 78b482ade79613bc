/*
 * Persists the window bounds and the directory-compare UI settings as one XML document. load and
 * save share the name registry from createConfig, which maps element names to classes and
 * constructors. write and read then store the two parts under the keys windows and
 * directoryCompare.
 */
package nortania;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

import com.miratra.sync.gui.ColumnSettings;
import com.miratra.sync.gui.WindowBounds;
import com.miratra.sync.gui.WindowBoundsRegistry;
import org.jetbrains.annotations.NotNull;

/**
 * User interface state stored in ui-settings.xml.
 */
public final class UiSettings implements Persistable {
    private static final AppLogger LOG = LogManager.getLogger("sc.settings");

    /**
     * A corrupt file is quarantined and a missing one only logged; in both cases empty settings
     * are returned.
     */
    @NotNull
    public static UiSettings load(@NotNull File configFile, @NotNull Set hideObjects) {
        try {
            // The parsed document is turned into an object through the registry from createConfig,
            // and the cast expects its root to be a UiSettings.
            return (UiSettings) XmlUtils.readObjectFromXml(XmlUtils.readXml(configFile), createConfig(), LoggingErrorHandler.getInstance());
        } catch (StorageException | XmlException e) {
            GuiUtils.quarantineCorruptFile(e, configFile, LOG, hideObjects);
        } catch (FileNotFoundException e) {
            LOG.warn("File '" + configFile + "' not found. It will be created automatically. Details: " + e.getMessage());
        }
        return new UiSettings();
    }

    /**
     * The stored sizes and positions of the windows and dialogs.
     */
    private final WindowBoundsRegistry boundsRegistry = new WindowBoundsRegistry();

    private DirectoryCompareUiSettings directoryCompare = new DirectoryCompareUiSettings();

    public void save(@NotNull File configFile) throws IOException {
        try {
            // The root element is named UiConfig, and the file is written in UTF-8.
            XmlUtils.saveXml(XmlUtils.writeXml(this, "UiConfig", createConfig()), configFile, "UTF-8");
        } catch (StorageException e) {
            // StorageException is wrapped unchecked, so callers see it as a runtime exception
            // rather than as an IOException.
            throw new WrappedRuntimeException(e);
        }
    }

    @NotNull
    public WindowBoundsRegistry getShellSettings() {
        return boundsRegistry;
    }

    @NotNull
    public DirectoryCompareUiSettings getDirectoryCompareSettings() {
        return directoryCompare;
    }

    private static ObjectNameRegistry createConfig() {
        final CreatorRegistry registry = new CreatorRegistry();
        registry.merge(ColumnSettings.createRegistry());
        // Each registration pairs a stored name with the class and constructor used to rebuild it.
        // ColumnSettings contributes its own entries first.
        registry.register("DirectoryCompareUiSettings", DirectoryCompareUiSettings.class, DirectoryCompareUiSettings::new);
        registry.register("WindowBounds", WindowBounds.class, WindowBounds::new);
        registry.register("UiSettings", UiSettings.class, UiSettings::new);
        return registry;
    }

    @Override
    public void write(@NotNull ValueWriter writer) {
        boundsRegistry.save("windows", writer);
        writer.setPersistable("directoryCompare", directoryCompare);
    }

    @Override
    public void read(@NotNull ValueReader reader) throws StorageException {
        boundsRegistry.load("windows", reader);
        // A missing entry gives null and is replaced by fresh defaults, so
        // getDirectoryCompareSettings never returns null.
        final DirectoryCompareUiSettings stored = (DirectoryCompareUiSettings) reader.getPersistable("directoryCompare", null);
        directoryCompare = stored != null ? stored : new DirectoryCompareUiSettings();
    }
}
