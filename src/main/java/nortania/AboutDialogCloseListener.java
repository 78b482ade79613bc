/*
 * Clears the opener's record of the open About dialog when that dialog reports any result, so the
 * next open request builds a new one.
 */
package nortania;

final class AboutDialogCloseListener implements ResultCallback {
    private AboutDialogOpener opener;
    
    AboutDialogCloseListener(AboutDialogOpener opener) {
        this.opener = opener;
    }
    @Override
    public final void onResult(int result) {
        this.opener.openDialog = null;
    }
}
