/*
 * Result handler for EditDirectoryDialog. On the primary result it replaces the edited profile's
 * row with the same profile and then selects that row.
 */
package nortania;

import java.util.Collections;
import java.util.Set;

final class SelectProfileTask extends ResultDispatcher {

    private SyncProfile profile;
    private EditDirectoryAction action;

    SelectProfileTask(EditDirectoryAction action, SyncProfile profile) {
        this.action = action;
        this.profile = profile;
    }

    @Override
    protected final void onPrimary() {
        // The same singleton set is passed as both the old and the new rows.
        Set profiles = Collections.singleton(profile);
        action.profileList.replaceRows(profiles, profiles);
        action.profileList.selectItem(profile);
    }

}
