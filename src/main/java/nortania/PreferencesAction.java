/*
 * Action that opens the Preferences dialog with the controller's settings store and licence, owned
 * by the given DialogOwner; both constructor arguments must be non-null.
 */
package nortania;

public final class PreferencesAction extends Action2 {
    private final SessionController application;
    private final DialogOwner settings;

    public static Action2 create(SessionController application, DialogOwner settings) {
        final PreferencesAction action = new PreferencesAction(application,settings);
        // The constructor sets no name, so create adds "Preferences" with an ellipsis.
        action.setName(DialogStrings.appendEllipsis("Preferences"));
        return action;
    }
    
    

    public PreferencesAction(SessionController application, DialogOwner settings) {
        super();
        if (application == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (settings == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.application = application;
        this.settings = settings;
    }

    @Override
    protected final void performAction() {
        // The licence is read each time the action runs rather than when it is created.
        PreferencesDialog.open(this.application.getDocument(),this.application.getFileSystem().getLicense(),this.settings);
    }
}
