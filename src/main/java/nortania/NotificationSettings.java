/*
 * Holds the persisted sets of read and suppressed notification ids, and loads and saves them as
 * XML. load always returns an object. On a corrupt file it quarantines the file, and on a missing
 * file it logs a warning. In both cases it starts from empty settings.
 */
package nortania;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.miratra.sync.gui.ColumnSettings;
import org.jetbrains.annotations.NotNull;

public final class NotificationSettings implements Persistable {
    private static final AppLogger LOG = LogManager.getLogger("sc.settings");

    @NotNull
    public static NotificationSettings load(@NotNull File configFile, @NotNull Set hideObjects) {
        try {
            return (NotificationSettings) XmlUtils.readObjectFromXml(XmlUtils.readXml(configFile), createConfig(), LoggingErrorHandler.getInstance());
        } catch (StorageException e) {
            GuiUtils.quarantineCorruptFile(e, configFile, LOG, hideObjects);
        } catch (XmlException e) {
            GuiUtils.quarantineCorruptFile(e, configFile, LOG, hideObjects);
        } catch (FileNotFoundException e) {
            LOG.warn("File '" + configFile + "' not found. It will be created automatically. Details: " + e.getMessage());
        }
        return new NotificationSettings();
    }

    private final Set readNotifications = new HashSet();
    private final Set suppressedNotifications = new HashSet();

    public void suppress(@NotNull Command notification) {
        suppressedNotifications.add(notification.getId());
    }

    public boolean shouldPublish(@NotNull Command notification) {
        return !suppressedNotifications.contains(notification.getId());
    }

    public void markRead(@NotNull Command notification) {
        readNotifications.add(notification.getId());
    }

    public boolean isRead(@NotNull Command notification) {
        return readNotifications.contains(notification.getId());
    }

    /**
     * StorageException is rethrown unchecked, so a failed save reaches the caller.
     */
    public void save(@NotNull File configFile) {
        try {
            XmlUtils.saveXml(XmlUtils.writeXml(this, "UiConfig", createConfig()), configFile, "UTF-8");
        } catch (StorageException e) {
            throw new WrappedRuntimeException(e);
        }
    }

    private static ObjectNameRegistry createConfig() {
        CreatorRegistry factory = new CreatorRegistry();
        // The column settings registry is merged in alongside this class, under the root element
        // "UiConfig".
        factory.merge(ColumnSettings.createRegistry());
        factory.register("NotificationSettings", NotificationSettings.class, new NotificationSettingsFactory());
        return factory;
    }

    /**
     * Sorting gives a stable order in the saved file, since the sets are unordered.
     */
    private static Collection sortedCopy(Set readItems) {
        ArrayList items = new ArrayList(readItems);
        Collections.sort(items);
        return items;
    }

    @Override
    public void write(@NotNull ValueWriter valueWriter) {
        valueWriter.setCollection("readNotifications", sortedCopy(readNotifications));
        // Suppressed ids are stored under the key "dontPublishNotifications".
        valueWriter.setCollection("dontPublishNotifications", sortedCopy(suppressedNotifications));
    }

    @Override
    public void read(@NotNull ValueReader valueReader) throws StorageException {
        // Reads into the existing final sets rather than replacing them.
        valueReader.getCollection("readNotifications", readNotifications);
        valueReader.getCollection("dontPublishNotifications", suppressedNotifications);
    }
}
