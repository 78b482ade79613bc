/*
 * Implements LinkHandler for clickable links in styled text, and also holds static helpers:
 * assertion checks that raise InternalError, and a shared image loaded on demand. openLink and
 * openIfUrl pass the URL to BrowserLauncher2. fillLinkMenu adds an open item and a copy item to a
 * link's context menu. init must run before getImage returns a non-null image. A second call to
 * init fails the GuiUtils assertion, because the field is already set by then.
 */
package nortania;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Image;

import com.miratra.sync.gui.LinkHandler;
import com.miratra.sync.gui.LinkMenu;
import com.miratra.sync.gui.SwtUi;

public class Assert implements LinkHandler
{
    /**
     * Set only by init, so getImage returns null until init has run.
     */
    private static Image image;

    @Override
    public final void openLink( String url )
    {

        if ( url == null )
        {
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        }
        else
        {
            BrowserLauncher2.launch( url );
            return;
        }
    }

    @Override
    public final String getLinkText( String label )
    {

        if ( label == null )
        {
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        }
        else
        {
            // The link text is the label itself, unchanged.
            return label;
        }
    }

    @Override
    public final void fillLinkMenu( String url, LinkMenu menu, StyledText textView )
    {

        if ( url == null )
        {
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        }
        else if ( menu == null )
        {
            throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
        }
        else if ( textView == null )
        {
            throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
        }
        else
        {
            // The open item's label gets an ellipsis from DialogStrings. Both items keep this
            // handler and the URL, and the copy item also gets the text view.
            menu
                .addItem( new StatusUpdateTask( this, DialogStrings.appendEllipsis( "Open in Browser" ), url ) );
            menu.addItem( new CopyTextAction( this, "Copy URL", url, textView ) );
            return;
        }
    }

    public void openIfUrl( Object url )
    {

        if ( url == null )
        {
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        }
        else
        {
            // Non-String objects are accepted but ignored, so nothing opens for them.
            if ( url instanceof String )
            {
                BrowserLauncher2.launch( ( String ) url );
            }
            return;
        }
    }

    public static void assertNotNull( Object object )
    {
        assertTrue( object != null, "Object must not be null!" );
    }

    public static void assertTrue( boolean b, String s )
    {
        if ( !b )
        {
            // InternalError is an Error rather than an Exception, so ordinary catch (Exception)
            // blocks do not stop it.
            throw new InternalError( s );
        }
    }

    public static void init()
    {
        GuiUtils.assertTrue( ( ( image ) == null ) );
        image = loadImage( "ignore-whitespaces.png" );
        loadImage( "save.gif" );
    }

    public static Image getImage()
    {
        return image;
    }

    private static Image loadImage( String name )
    {
        // Names resolve under /images/comparesettings/, so "save.gif" becomes
        // "/images/comparesettings/save.gif".
        return
            SwtUi
                .getLogger()
                    .getImage(
                        new StringBuilder( "/images/comparesettings/" ).append( name ).toString()
                    );
    }
}
