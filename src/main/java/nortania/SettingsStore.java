/*
 * Loads six settings groups from separate XML files in one settings directory when constructed,
 * exposes them through getters, and writes them all back in saveAll. It also keeps a list of
 * Runnable listeners that fireChanged runs when called.
 */
package nortania;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class SettingsStore {
    /**
     * Directory from AppPaths.getSettingsFile; each group lives under a fixed file name beneath
     * it.
     */
    @NotNull private final File settingsDirectory;
    @NotNull private final AcceleratorSettings acceleratorSettings;
    @NotNull private final FileHistory historySettings;
    @NotNull private final NotificationSettings notificationSettings;
    @NotNull private final FileCompareSettings generalSettings;
    @NotNull private final ProjectList projectSettings;
    @NotNull private final UiSettings uiSettings;
    /**
     * Raw list of Runnable, kept in registration order.
     */
    @NotNull private final List listeners = new ArrayList();

    /**
     * Every loader receives the same hooks set.
     */
    public SettingsStore(@NotNull Set hooks, @NotNull nortania.AppPaths applicationDirectories) {
        settingsDirectory = applicationDirectories.getSettingsFile();

        acceleratorSettings = AcceleratorSettings.load(resolveFile("accelerators.xml"), hooks);
        notificationSettings = NotificationSettings.load(resolveFile("notifications.xml"), hooks);
        historySettings = FileHistory.load(resolveFile("history.xml"), hooks);
        generalSettings = FileCompareSettings.load(resolveFile("settings.xml"), hooks);
        projectSettings = ProjectList.load(resolveFile("projects.xml"), hooks);
        uiSettings = UiSettings.load(resolveFile("ui-settings.xml"), hooks);
    }

    public final void addListener(@NotNull Runnable listener) {
        // Adding the same listener twice fails the assertion, so the list holds each listener
        // once.
        GuiUtils.assertTrue(!listeners.contains(listener));
        listeners.add(listener);
    }

    public final void removeListener(@NotNull Runnable listener) {
        // Removing a listener that was never added fails the assertion.
        GuiUtils.assertTrue(listeners.contains(listener));
        listeners.remove(listener);
    }

    @NotNull
    public final AcceleratorSettings getAcceleratorSettings() {
        return acceleratorSettings;
    }

    @NotNull
    public final FileHistory getHistorySettings() {
        return historySettings;
    }

    @NotNull
    public final NotificationSettings getNotificationSettings() {
        return notificationSettings;
    }

    @NotNull
    public final FileCompareSettings getGeneralSettings() {
        return generalSettings;
    }

    @NotNull
    public final ProjectList getProjectSettings() {
        return projectSettings;
    }

    /**
     * Same object as the ui-settings.xml group; getDirectoryCompareSettings reads from it.
     */
    public final UiSettings getWindowSettings() {
        return uiSettings;
    }

    @NotNull
    public final DirectoryCompareUiSettings getDirectoryCompareSettings() {
        return uiSettings.getDirectoryCompareSettings();
    }

    public final void fireChanged() {

        // Runs each listener synchronously on the caller's thread in the order added.
        for (Object listener: listeners) {
            final Runnable action = (Runnable) listener;
            action.run();
        }

    }

    public final void saveAll() {
        // Files are written in a fixed order, and the first IOException skips the groups after it:
        // a failure on history.xml leaves settings.xml and the later files unwritten.
        try {
            acceleratorSettings.save(resolveFile("accelerators.xml"));
            historySettings.save(resolveFile("history.xml"));
            notificationSettings.save(resolveFile("notifications.xml"));
            generalSettings.save(resolveFile("settings.xml"));
            projectSettings.save(resolveFile("projects.xml"));
            uiSettings.save(resolveFile("ui-settings.xml"));
        } catch (final IOException e) {
            // The error is only logged, so callers of saveAll are not told of the failure.
            LogManager.getLogger("nortania.settings").errorException("failed to save settings", e);
        }
    }

    /**
     * Builds a path under the settings directory; nothing is created on disk.
     */
    private File resolveFile(final String name) {
        return new File(settingsDirectory, name);
    }
}
