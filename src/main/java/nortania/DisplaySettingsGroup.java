package nortania;

import java.util.ArrayList;
import java.util.List;

/**
 * Bundles the five settings pages; load, save and listing all use the same page order.
 */
public final class DisplaySettingsGroup
{
    /**
     * Copies settings values from the particular MainProfile to the edit fields in memory.
     *
     * @param profile configuration to copy values from
     */
    public final void loadFromProfile(final ProfileSettings profile)
    {
        pathSettings.loadSettings(profile);
        textSettings.loadSettings(profile.getCompareOptions());
        filterSettings.loadSettings(profile.getCompareOptions().getFilter());
        ignoreSettings.loadSettings(profile.getCompareOptions().getFilter());
        // The EOL page reads the encoding settings, not the compare options.
        eolSettings.loadEncodings(profile.getEncodingSettings());
    }

    /**
     * Copies settings values from edit fields back to MainProfile.
     *
     * @param profile target MainProfile where new values should be written to
     * @throws SyncException if something goes wrong
     */
    public final void saveToProfile(final ProfileSettings profile)
        throws SyncException
    {
        pathSettings.saveSettings(profile);
        textSettings.saveSettings(profile.getCompareOptions());
        // Both filter pages write into the same filters object; if they touch the same values, the
        // directory page, saved last, wins.
        filterSettings.saveSettings(profile.getCompareOptions().getFilter());
        ignoreSettings.saveSettings(profile.getCompareOptions().getFilter());
        eolSettings.saveEncodings(profile.getEncodingSettings());
    }

    /**
     * The folder name goes only to the path preferences page.
     */
    public DisplaySettingsGroup(final String folderName)
    {
        pathSettings = new RefreshPreferencesPage(folderName);
        textSettings = new CompareSettingsPage();
        filterSettings = new FileFiltersPage();
        ignoreSettings = new DirectoryFiltersPage();
        eolSettings = new FileEncodingPage();
    }

    /**
     * Returns a new list on each call, in the order the pages are shown.
     */
    public final List getComponents()
    {
        final List components = new ArrayList();
        components.add(pathSettings);
        components.add(textSettings);
        components.add(filterSettings);
        components.add(ignoreSettings);
        components.add(eolSettings);
        return components;
    }

    private final RefreshPreferencesPage pathSettings;
    private final CompareSettingsPage textSettings;
    private final FileFiltersPage filterSettings;
    private final DirectoryFiltersPage ignoreSettings;
    private final FileEncodingPage eolSettings;
}
