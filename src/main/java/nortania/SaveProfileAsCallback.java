/*
 * Handles the primary button of the save-as dialog. It builds a profile from the entered name, the
 * captured paths and the view's current profile settings, adds it to the list and sets it on the
 * view.
 */
package nortania;

import java.io.File;

final class SaveProfileAsCallback extends ResultDispatcher
{
    private ProfileNameDialog dialog;
    private File left;
    private File right;
    private SaveProfileAsAction action;

    SaveProfileAsCallback(
        SaveProfileAsAction action,
        ProfileNameDialog dialog,
        File left,
        File right )
    {
        this.action = action;
        this.dialog = dialog;
        this.left = left;
        this.right = right;
    }

    @Override
    protected final void onPrimary()
    {
        ProfileSettings profileSettings =
            this.action.view.newSettingsProvider().getProfileSettings();
        SyncProfile profile =
            SyncProfile.create(
                this.dialog.getEnteredName(),
                this.left,
                this.right,
                profileSettings
            );
        // addProject also makes the new profile the last used one when its name is not null.
        this.action.projects.addProject( profile );
        this.action.view.setProfile( profile );
    }
}
