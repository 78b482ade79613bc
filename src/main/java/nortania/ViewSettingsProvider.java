/*
 * Provides diff views with colors, editor actions, syntax settings and history size, read from the
 * settings store on each call. Find settings are the exception: one shared object. A view
 * registers with attach, which pushes the current options at once and adds the view to a listener
 * list. A ViewReattacher registered on the store pushes fresh options to all listed views on each
 * change, and detach removes a view.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;

final class ViewSettingsProvider implements SettingsProvider3
{
    /**
     * Read directly by ViewReattacher; holds DiffViewController entries.
     */
    final List listeners;
    private final BugReportOptions options;
    private final SettingsStore settings;
    private final FindSettings findSettings = new FindSettings();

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
            listeners = new ArrayList();
            this.options = options;
            this.settings = settings;
            // From here on, every store change re-sends options to the attached views.
            settings.addListener( new ViewReattacher( this ) );
        }
    }

    @Override
    public final BugReportOptions getBackgroundExecutor()
    {
        return this.options;
    }

    @Override
    public final DiffColorScheme createShell( Display display )
    {
        return
            DiffColorPalette.create(
                settings.getGeneralSettings().getTextSettings().getColors(),
                display
            );
    }

    @Override
    public final FocusModeSource getFocusModeSource()
    {
        // This getter and getDocument both return the same getActions() value, under two
        // interfaces.
        return settings.getGeneralSettings().getTextSettings().getActions();
    }

    @Override
    public final EditorSettings getDocument()
    {
        return settings.getGeneralSettings().getTextSettings().getActions();
    }

    @Override
    public final void attach( DiffViewController view )
    {
        // Options are pushed before the view joins the list, so it starts current even if no
        // change event follows.
        pushOptions( view );
        listeners.add( view );
    }

    @Override
    public final void detach( DiffViewController view )
    {
        listeners.remove( view );
    }

    @Override
    public final FindSettings getSettings()
    {
        return this.findSettings;
    }

    @Override
    public final int getMaxHistory()
    {
        return settings.getGeneralSettings().getHistoryLimit();
    }

    @Override
    public final SyntaxSettings getLayout()
    {
        SyntaxSettings syntaxSettings = this.settings.getGeneralSettings().getTextSettings().getSyntaxHighlighting();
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
     * Converts the store's current settings to options and sets them on the view; attach and
     * ViewReattacher both call this.
     */
    final void pushOptions( DiffViewController view )
    {
        ( view ).setOptions( settings.getGeneralSettings().getSettingsSource().getSettings().toOptions() );
    }
}
