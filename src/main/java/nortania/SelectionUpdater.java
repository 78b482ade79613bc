/*
 * On confirmation of the name dialog, renames the profile to the entered name, swaps its row in
 * the profile list for itself so the new name shows, and selects it again.
 */
package nortania;

import java.util.Collections;
import java.util.Set;

final class SelectionUpdater
    extends DialogCallback
{
    @Override
    protected final void onConfirm()
    {
        selector.setName(item.getEnteredName());
        final Set changedFiles = Collections.singleton(selector);
        view.profileList.replaceRows(changedFiles, changedFiles);
        view.profileList.selectItem(selector);
    }

    SelectionUpdater(final RenameProfileAction action, final SyncProfile syncProfile,
        final ProfileNameDialog profileNameDialog)
    {
        selector = syncProfile;
        item = profileNameDialog;
        view = action;
    }

    private SyncProfile selector;
    private ProfileNameDialog item;
    private RenameProfileAction view;
}
