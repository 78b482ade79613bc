package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;

/**
 * Serves diff-view settings from the current workspace and keeps registered views in step with
 * settings changes.
 */
final class ViewSettingsProvider implements SettingsProvider3
{
    final List listeners;
    private final BugReportOptions options;
    private final SettingsStore settings;

    ViewSettingsProvider( BugReportOptions options, SettingsStore settings )
    {
        if ( options == null )
        {
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        }
        else if ( settings == null )
        {
            throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
        }
        else
        {
            // The listener is registered last so the list exists before any change can reach
            // ViewReattacher.
            listeners = new ArrayList();
            this.options = options;
            this.settings = settings;
            settings.addListener( new ViewReattacher( this ) );
        }
    }

    @Override
    public final BugReportOptions getOptions()
    {
        return this.options;
    }

    @Override
    public final DiffColorScheme createColorScheme( Display display )
    {
        // Each call builds a new scheme from the current color settings; nothing is cached.
        return
            DiffColorSchemes.create(
                settings.getSession().getWorkspace().getColorSettings(),
                display
            );
    }

    @Override
    public final FocusModeSource getPreferences()
    {
        return settings.getSession().getWorkspace().getContext();
    }

    @Override
    public final EditorSettings getEditorSettings()
    {
        return settings.getSession().getWorkspace().getContext();
    }

    @Override
    public final void addListener( DiffViewController view )
    {
        // A view gets the current options right away, not only on the next settings change.
        attach( view );
        listeners.add( view );
    }

    @Override
    public final void removeListener( DiffViewController view )
    {
        // Removing a view that was never added has no effect.
        listeners.remove( view );
    }

    @Override
    public final FindSettings getFindSettings()
    {
        return settings.getSession().getWorkspace().getContext().getFindSettings();
    }

    @Override
    public final int getMaxHistory()
    {
        return settings.getSession().getWorkspace().getContext().getMaxHistory();
    }

    @Override
    public final SyntaxSettings getSyntaxSettings()
    {
        // Throws instead of returning null.
        SyntaxSettings syntaxSettings = this.settings.getSession().getWorkspace().getSyntaxSettings();
        if ( syntaxSettings == null )
        {
            throw new IllegalStateException( "@NotNull method must not return null" );
        }
        else
        {
            return syntaxSettings;
        }
    }

    /**
     * Pushes the current workspace options into one view; used on add and on every settings
     * change.
     */
    final void attach( DiffViewController view )
    {
        ( view ).setOptions( settings.getSession().getWorkspace().getOptions() );
    }
}
