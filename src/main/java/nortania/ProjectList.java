/*
 * Keeps the saved list of synchronization profiles and which one was used last, and loads and
 * saves that list as XML. load reads the file through a registry that maps element names to
 * creator factories. On a corrupt file it quarantines the file, and on a missing file it logs a
 * warning; both cases return an empty list. Adding a profile also makes it the last used one.
 * Removals and reads clear the last-used entry when it is no longer in the list.
 */
package nortania;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ProjectList implements Persistable
{
    private static final AppLogger LOG = LogManager.getLogger( "nortania.profiles" );
    /**
     * Raw list of SyncProfile; getProjects hands out only a read-only view of it.
     */
    private final List projects = new ArrayList();
    /**
     * Must be null or an element of projects. validateLastProject restores that after setProjects,
     * removals and reads.
     */
    private SyncProfile lastRecentlyUsedProject;

    public static ProjectList load(File file, Set writtenFiles)  {
        try {
            XmlDocument document;
            // The root object is built from the XML using the same registry that save writes with.
            return
                ( ( ProjectList ) XmlUtils.readObjectWithReferences(
                    document = XmlUtils.readXml( file ),
                    createRegistry(),
                    LoggingErrorHandler.getInstance()
                ) );
        }
        catch ( StorageException | XmlException exception )
        {
            // The file goes to the quarantine helper together with writtenFiles. Execution then
            // falls through to return an empty list.
            GuiUtils.quarantineCorruptFile( exception, file, LOG, writtenFiles );
        }
        catch ( FileNotFoundException exception )
        {
            LOG.warn( "File '" + file + "' not found. It will be created automatically. Details: " + exception.getMessage() );
        }
        return new ProjectList();
    }

    public static CreatorRegistry createRegistry()
    {
        CreatorRegistry registry = new CreatorRegistry();
        // Find configuration types are merged in first, then the profile types are registered by
        // element name.
        registry.merge( FindConfiguration.getConfigurationSpec() );
        registry.register( "Projects", ProjectList.class, new ProjectListCreator() );
        registry.register( "Project", SyncProfile.class, new ProjectCreator() );
        registry
            .register( "ProfileSettings", ProfileSettings.class, new ProfileSettingsCreator() );
        registry
            .register(
                "DirectoryFilterSettings",
                FilterSettings.class,
                new FilterSettingsCreator()
            );
        registry
            .register(
                "DirectoryComparisonSettings",
                CompareOptions.class,
                new CompareOptionsCreator()
            );
        registry
            .register( "EncodingSettings", EncodingSettings.class, new EncodingSettingsCreator() );
        registry
            .register( "FcSynchronizeConfiguration", CheckPointHolder.class, new CheckPointHolderCreator() );
        // Registered by element name only, with no class given.
        registry.register( "FileNamePattern", new DefinitionHolderCreator() );
        return registry;
    }

    /**
     * Package-private, so outside this package instances come from load.
     */
    ProjectList()
    {
    }

    public final List getProjects()
    {
        return Collections.unmodifiableList( this.projects );
    }

    public final void setProjects( List newProjects )
    {
        // Replaces the contents. Each entry goes through addProject, so the last entry with a
        // non-null name becomes last used. With empty input, validateLastProject clears the entry.
        this.projects.clear();
        Iterator iterator = newProjects.iterator();
        while ( iterator.hasNext() )
        {
            SyncProfile project = ( ( SyncProfile ) iterator.next() );
            addProject( project );
        }
        validateLastProject();
    }

    public final SyncProfile getLastRecentlyUsedProject()
    {
        return this.lastRecentlyUsedProject;
    }

    public final void setLastRecentlyUsedProject( SyncProfile project )
    {
        // Null clears the entry.
        if ( project == null )
        {
            lastRecentlyUsedProject = null;
            return;
        }
        // A project without a name is ignored, and the previous entry stays.
        if ( project.getName() == null )
        {
            return;
        }
        // The project must already be in the list; GuiUtils.assertTrue checks this.
        GuiUtils.assertTrue( ( projects.contains( project ) ) );
        lastRecentlyUsedProject = project;
    }

    public final void addProject( SyncProfile project )
    {
        if ( project == null )
        {
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        }
        else
        {
            // Duplicates are not checked, so the same profile can be added twice.
            projects.add( project );
            setLastRecentlyUsedProject( project );
            return;
        }
    }

    public final SyncProfile findProject( String name )
    {
        // Returns the first profile whose name matches by CompareUtils.nullSafeEquals, or null if
        // none matches.
        Iterator iterator = projects.iterator();
        do
        {
            if ( !iterator.hasNext() )
            {
                break;
            }
            SyncProfile project;
            if ( CompareUtils
                .nullSafeEquals( ( Object ) ( project = ( ( SyncProfile ) iterator.next() ) ).getName(), ( Object ) name ) )
            {
                return project;
            }
        }
        while ( true );
        return null;
    }

    public final void removeProject( SyncProfile project )
    {
        if ( project == null )
        {
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        }
        else
        {
            // Removes the first equal entry, then clears last used if no copy of that profile
            // remains.
            projects.remove( project );
            validateLastProject();
            return;
        }
    }

    public final void save( File file )
    {
        try
        {
            XmlDocument document;
            // The root element is named Profiles and the file is written as UTF-8. A
            // StorageException is rethrown unchecked.
            XmlUtils.saveXml( document = XmlUtils.writeXmlWithReferences(
                this,
                "Profiles",
                createRegistry()
            ), file, "UTF-8" );
            return;
        }
        catch (StorageException exception)
        {
            throw new WrappedRuntimeException(exception);
        }
    }

    public final SyncProfile findOrCreate( File left, File right, ProfileSettings profileSettings )
    {
        SyncProfile profile;
        // Returns the first stored profile whose left and right both match by
        // FileUtils2.isSameFile. Otherwise a new unnamed profile is created with the given
        // settings and is not added to the list.
        for ( Iterator iterator = projects.iterator(); iterator.hasNext();)
        {
            if ( !FileUtils2
                .isSameFile(
                    left,
                    ( profile = ( ( SyncProfile ) iterator.next() ) ).getLeft(),
                    LOG
                ) ||
                !FileUtils2.isSameFile( right, profile.getRight(), LOG ) )
            {
                continue;
            }
            if ( profile != null )
            {
                return profile;
            }
            break;
        }

        SyncProfile profile2;
        if ( ( profile2 = SyncProfile.create( null, left, right, profileSettings ) ) != null )
        {
            return profile2;
        }
        else
        {
            throw new IllegalStateException( "@NotNull method must not return null" );
        }
    }

    private void validateLastProject()
    {
        if ( !projects.contains( lastRecentlyUsedProject ) )
        {
            lastRecentlyUsedProject = null;
        }
    }

    @Override
    public final void write( ValueWriter writer )
    {
        if ( writer == null )
        {
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        }
        else
        {
            // All projects are written in full, while the last-used one is written as a shared
            // reference.
            writer.setCollectionInFull( "projects", projects );
            writer
                .setPersistableShared( "lastRecentlyUsedProject", lastRecentlyUsedProject );
            return;
        }
    }

    @Override
    public final void read( ValueReader reader ) throws StorageException
    {
        if ( reader == null )
        {
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        }
        else
        {
            // The existing list is passed to the reader for the projects key. validateLastProject
            // then clears a last-used entry that is not in it.
            reader.getCollectionOrDefault( "projects", projects );
            lastRecentlyUsedProject =
                ( ( SyncProfile ) reader.getOrCreatePersistable(
                    "lastRecentlyUsedProject",
                    lastRecentlyUsedProject
                ) );
            validateLastProject();
            return;
        }
    }
}
