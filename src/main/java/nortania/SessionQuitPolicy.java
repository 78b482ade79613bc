/*
 * Quit policy for the session: it saves all documents when the last frame closes and fills a given
 * SWT menu with the File menu. installMenu builds the File menu and wraps its menu bar in a
 * tracked view bound to the session registry and the accelerator mapping. It then binds the editor
 * actions, registers the view and adds the view's items to the menu through a MenuHolder.
 */
package nortania;

import org.eclipse.swt.widgets.Menu;

import com.miratra.sync.gui.SwtUi;

final class SessionQuitPolicy extends QuitPolicy
{
    private final SessionController controller;

    public SessionQuitPolicy( SessionController controller )
    {
        // The product name goes to the base class before the null check, because the super call
        // must come first in a constructor.
        super( GuiUtils.getProductName() );

        if ( controller == null )
        {
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        }

        this.controller = controller;
    }

    @Override
    public final void onLastFrameClosed()
    {
        this.controller.getDocument().saveAll();
    }

    @Override
    public final void installMenu( Menu menu, FrameManager frameManager )
    {
        if ( menu == null )
        {
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        }
        FileMenu fileMenu = new FileMenu();
        String[] ignorePrefixes = new String[1];
        ignorePrefixes[0] = "use common accelerators";
        // Accelerators come from the document's current settings, read at the time the menu is
        // installed.
        KeyStrokeMapping keyStrokeMapping =
            this.controller.getDocument().getAcceleratorSettings().getKeyStrokeMapping();
        TrackedView view =
            new TrackedView( fileMenu.getMenuBar(), this.controller.getRegistry(), keyStrokeMapping );
        GuiUtils
            .bindEditorActions( view, this.controller, null, SwtUi.getNotifier().getDialogOwner() );
        view.register();
        fileMenu.addAction( view.getItems(), new MenuHolder( this, menu ) );
    }
}
