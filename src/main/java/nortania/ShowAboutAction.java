/*
 * Action that shows the About dialog through a shared AboutDialogOpener, so repeated triggers
 * reuse an open dialog rather than creating another; opener and owner must be non-null.
 */
package nortania;

public final class ShowAboutAction extends Action2 {
    private final AboutDialogOpener opener;
    private final DialogOwner settings;
    
    public ShowAboutAction(AboutDialogOpener opener,DialogOwner settings) {
        super();
        if (opener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (settings == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.opener = opener;
        this.settings = settings;
    }
    @Override
    protected final void performAction() {
        this.opener.open(this.settings);
    }
}
