/*
 * Persistable per-profile settings: compare options, encoding settings and two display flags. The
 * two option objects are created by their getters on first access, so they may still be null when
 * write runs. read keeps the current values as defaults for keys that are absent.
 * displayFileTimeState starts true and showCompareSettingsOnRefresh starts false.
 */
package nortania;

public final class ProfileSettings implements Persistable
{
    /**
     * Stays null until getCompareOptions is first called or read supplies a value.
     */
    private CompareOptions compareOptions;
    private EncodingSettings encodingSettings;
    private boolean showCompareSettingsOnRefresh;
    private boolean displayFileTimeState = true;

    public final CompareOptions getCompareOptions()
    {
        // Created on first access, so callers get an object and later changes go into this stored
        // one.
        if ( compareOptions == null )
        {
            compareOptions = new CompareOptions();
        }
        return this.compareOptions;
    }

    public final EncodingSettings getEncodingSettings()
    {
        if ( encodingSettings == null )
        {
            encodingSettings = new EncodingSettings();
        }
        return this.encodingSettings;
    }

    public final boolean isShowCompareSettingsOnRefresh()
    {
        return this.showCompareSettingsOnRefresh;
    }

    public final void setShowCompareSettingsOnRefresh( boolean show )
    {
        this.showCompareSettingsOnRefresh = show;
    }

    public final boolean isDisplayFileTimeState()
    {
        return this.displayFileTimeState;
    }

    public final void setDisplayFileTimeState( boolean display )
    {
        this.displayFileTimeState = display;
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
            // Fields are written directly, not through the getters, so an option object that was
            // never accessed is passed to the writer as null.
            writer.setPersistable( "compare", this.compareOptions );
            writer.setPersistable( "encoding", this.encodingSettings );
            writer
                .setBoolean(
                    "showCompareSettingsOnRefresh",
                    this.showCompareSettingsOnRefresh
                );
            writer.setBoolean( "displayFileTimeState", this.displayFileTimeState );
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
            // Each value read falls back to the current field value, so a missing key leaves the
            // existing or default value in place.
            compareOptions =
                ( ( CompareOptions ) reader.getPersistable( "compare", compareOptions ) );
            encodingSettings =
                ( ( EncodingSettings ) reader.getPersistable( "encoding", encodingSettings ) );
            showCompareSettingsOnRefresh =
                reader
                    .getBoolean(
                        "showCompareSettingsOnRefresh",
                        this.showCompareSettingsOnRefresh
                    );
            displayFileTimeState =
                reader.getBoolean( "displayFileTimeState", this.displayFileTimeState );
            return;
        }
    }
}
