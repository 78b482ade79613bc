/*
 * Holds the directory view's display flags and the default profile settings, and persists them by
 * key. write stores every field, read restores them with the current values as fallbacks, and
 * createRegistry supplies the factories that recreate this type by name.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class DirectorySettings
    implements Persistable
{
    public final boolean getPruneEmptyDirectories()
    {
        return pruneEmpty;
    }

    public final void setPruneEmptyDirectories(final boolean newPruneEmpty)
    {
        pruneEmpty = newPruneEmpty;
    }

    public final boolean getAddRemoveEmptyDirectories()
    {
        return addRemoveEmpty;
    }

    public final void setAddRemoveEmptyDirectories(final boolean newAddRemoveEmpty)
    {
        addRemoveEmpty = newAddRemoveEmpty;
    }

    public final boolean getRecursiveView()
    {
        return recursiveView;
    }

    public final void setRecursiveView(final boolean newRecursiveView)
    {
        recursiveView = newRecursiveView;
    }

    public final boolean getShowUnchangedFiles()
    {
        return showUnchangedFiles;
    }

    public final void setShowUnchangedFiles(final boolean newShowUnchangedFiles)
    {
        showUnchangedFiles = newShowUnchangedFiles;
    }

    public final boolean getShowLeftOnlyFiles()
    {
        return showLeftOnlyFiles;
    }

    public final void setShowLeftOnlyFiles(final boolean newShowLeftOnlyFiles)
    {
        showLeftOnlyFiles = newShowLeftOnlyFiles;
    }

    public final boolean getShowRightOnlyFiles()
    {
        return showRightOnlyFiles;
    }

    public final void setShowRightOnlyFiles(final boolean newShowRightOnlyFiles)
    {
        showRightOnlyFiles = newShowRightOnlyFiles;
    }

    public final boolean getShowEolChangedFiles()
    {
        return showEolChangedFiles;
    }

    public final void setShowEolChangedFiles(final boolean newShowEolChangedFiles)
    {
        showEolChangedFiles = newShowEolChangedFiles;
    }

    /**
     * Creates the default profile lazily, so callers get the same instance once it exists; read
     * replaces it with the stored one or null.
     */
    public final ProfileSettings getOrCreateDefaultProfileSettings()
    {
        if (defaultProfile == null)
        {
            defaultProfile = new ProfileSettings();
        }

        return defaultProfile;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void write(@NotNull final ValueWriter y)
    {
        // The default profile is written as held, which may be null if it was never created or
        // read.
        y.setPersistable("defaultProfileSettings", defaultProfile);
        y.setBoolean("pruneEmptyDirectories", pruneEmpty);
        y.setBoolean("addRemoveEmptyDirectories", addRemoveEmpty);
        y.setBoolean("recursiveView", recursiveView);
        y.setBoolean("showUnchangedFiles", showUnchangedFiles);
        y.setBoolean("showLeftOnlyFiles", showLeftOnlyFiles);
        y.setBoolean("showRightOnlyFiles", showRightOnlyFiles);
        y.setBoolean("showEolChangedFiles", showEolChangedFiles);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void read(@NotNull final ValueReader w)
        throws StorageException
    {
        // Passing null as the fallback means a file without this key leaves defaultProfile null,
        // which triggers the legacy read below.
        defaultProfile = (ProfileSettings) w.getPersistable("defaultProfileSettings", null);

        // Each flag falls back to its current value, so missing keys keep the defaults of true set
        // at construction, or whatever was set before read.
        pruneEmpty = w.getBoolean("pruneEmptyDirectories", pruneEmpty);
        addRemoveEmpty = w.getBoolean("addRemoveEmptyDirectories", addRemoveEmpty);
        recursiveView = w.getBoolean("recursiveView", recursiveView);
        showUnchangedFiles = w.getBoolean("showUnchangedFiles", showUnchangedFiles);
        showLeftOnlyFiles = w.getBoolean("showLeftOnlyFiles", showLeftOnlyFiles);
        showRightOnlyFiles = w.getBoolean("showRightOnlyFiles", showRightOnlyFiles);
        showEolChangedFiles = w.getBoolean("showEolChangedFiles", showEolChangedFiles);

        // With no stored profile, a new default one is created and its compare options are read
        // from this same reader's keys.
        if (defaultProfile == null)
        {
            getOrCreateDefaultProfileSettings().getCompareOptions().readLegacy(w);
        }
    }

    public static CreatorRegistry createRegistry()
    {
        final CreatorRegistry factory = new CreatorRegistry();
        // Merges the project list's factories first, then adds this type under two names; both
        // factories build a DirectorySettings, so data stored under either name loads as this
        // class.
        factory.merge(ProjectList.createRegistry());
        factory.register("DirectorySettings", DirectorySettings.class, new DirectorySettingsFactory());
        factory.register("DirectoryCompareSettings", new DirectoryCompareSettingsFactory());
        return factory;
    }

    private boolean pruneEmpty = true;
    private boolean addRemoveEmpty = true;
    private boolean recursiveView = true;
    private boolean showUnchangedFiles = true;
    private boolean showLeftOnlyFiles = true;
    private boolean showRightOnlyFiles = true;
    private boolean showEolChangedFiles = true;

    /**
     * Null until created on demand or read from storage.
     */
    private ProfileSettings defaultProfile;

}
