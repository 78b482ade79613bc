/*
 * Persistable root of the text settings, holding font, color, action and syntax highlighting
 * settings. createRegistry maps each stored type name to its class and factory, so a reader can
 * rebuild these objects. read fills the fields from those same keys, and each getter creates a
 * default object when a section was missing or never set. Syntax settings get refreshColors both
 * when created here and after being read.
 */
package nortania;

public final class GlobalTextSettings implements Persistable
{
    private FontSettings        font;
    private ColorSettings       colors;
    private TextActionSettings  actions;
    private SyntaxSettings      syntaxHighlighting;

    /**
     * The names registered here are what stored data refers to, so renaming one makes previously
     * saved objects of that type unreadable; syntax settings bring their own entries through
     * merge.
     */
    public static ObjectNameRegistry createRegistry()
    {
        final CreatorRegistry registry = new CreatorRegistry();
        registry.register("GlobalTextSettings", GlobalTextSettings.class, new GlobalTextSettingsFactory()); //$NON-NLS-1$
        registry.register("FontSettings", FontSettings.class, new FontSettingsFactory()); //$NON-NLS-1$
        registry.register("ColorSettings", ColorSettings.class, new ColorSettingsFactory()); //$NON-NLS-1$
        registry.register("TextActionSettings", TextActionSettings.class, new TextActionSettingsFactory()); //$NON-NLS-1$
        registry.merge(SyntaxSettings.createSettingsSpec());
        return registry;
    }

    /**
     * Lazy creation means callers always get an object, and repeated calls return the same
     * instance, so edits made through it reach write.
     */
    public final FontSettings getFont()
    {
        if (this.font == null)
        {
            this.font = new FontSettings();
        }

        return this.font;
    }

    public final ColorSettings getColors()
    {
        if (this.colors == null)
        {
            this.colors = new ColorSettings();
        }

        return this.colors;
    }

    public final TextActionSettings getActions()
    {
        if (this.actions == null)
        {
            this.actions = new TextActionSettings();
        }

        return this.actions;
    }

    public final SyntaxSettings getSyntaxHighlighting()
    {
        if (this.syntaxHighlighting == null)
        {
            this.syntaxHighlighting = new SyntaxSettings();
            // A newly created syntax settings object also gets its colors refreshed, matching what
            // read does for a loaded one.
            this.syntaxHighlighting.refreshColors();
        }

        return this.syntaxHighlighting;
    }

    @Override
    public final void write(final ValueWriter valueWriter)
    {
        // The keys written here must match those in read; fields are passed as they are, without
        // the getters' lazy defaults.
        valueWriter.setPersistable("font", this.font); //$NON-NLS-1$
        valueWriter.setPersistable("colors", this.colors); //$NON-NLS-1$
        valueWriter.setPersistable("actions", this.actions); //$NON-NLS-1$
        valueWriter.setPersistable("syntaxHighlightingSettings", this.syntaxHighlighting); //$NON-NLS-1$
    }

    @Override
    public final void read(final ValueReader reader) throws StorageException
    {
        // Each section defaults to null when absent, which the getters later replace with a
        // default object.
        this.font = (FontSettings)reader.getPersistable("font", (Persistable)null); //$NON-NLS-1$
        this.colors = (ColorSettings)reader.getPersistable("colors", (Persistable)null); //$NON-NLS-1$
        this.actions = (TextActionSettings)reader.getPersistable("actions", (Persistable)null); //$NON-NLS-1$
        this.syntaxHighlighting = (SyntaxSettings)reader.getPersistable("syntaxHighlightingSettings", (Persistable)null); //$NON-NLS-1$
        if (this.syntaxHighlighting != null)
        {
            this.syntaxHighlighting.refreshColors();
        }
    }
}
