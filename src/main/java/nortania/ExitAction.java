/*
 * Menu action named Exit that asks the frame manager to exit. The manager is required at
 * construction and is the action's only state.
 */
package nortania;

public final class ExitAction extends Action2
{
    private final FrameManager frameManager;

    public ExitAction( FrameManager frameManager )
    {
        if ( frameManager == null )
        {
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        }
        else
        {
            this.frameManager = frameManager;
            this.setName( "Exit" );
            this.setToolTip( "Exit NortaNia" );
            return;
        }
    }

    @Override
    protected final void performAction()
    {
        // Exit is only requested here; what follows is up to the frame manager.
        this.frameManager.requestExit();
    }
}
