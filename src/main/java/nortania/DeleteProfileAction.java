/*
 * Delete action for the profile manager's table. It registers itself as a listener on the shared
 * selection and is bound to the Delete key. It is enabled only when the selection is non-empty and
 * no selected profile is open in a DirectoryCompareView frame. Before that in-use check, each
 * table item is mapped through ProfileManagerDialog.getProfile to its original profile. When run,
 * it removes the selected items from the table's data source and clears the table selection.
 */
package nortania;

import java.util.Collections;
import java.util.Set;

import com.miratra.sync.gui.KeyStroke;
import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

final class DeleteProfileAction extends SelectionFilter {

    private final ProfileManagerDialog profileManager;
    private final SortedTableController profileList;

    private final FrameManager treeModel;

    public DeleteProfileAction(
            @NotNull SelectionState selectionState,
            @NotNull ProfileManagerDialog profileManager,
            @NotNull SortedTableController profileList,
            @NotNull FrameManager treeModel) {
        super(selectionState);
        this.profileManager = profileManager;
        this.profileList = profileList;
        this.treeModel = treeModel;

        setName(DialogStrings.getDeleteLabel());
        setToolTip("");
        // No modifier, so the plain Delete key triggers it.
        setKeystroke(KeyStroke.of(SWT.NONE, SWT.DEL));
        selectionState.addListener(this);
    }

    @Override
    protected final boolean accepts(@NotNull SelectionState selectionState) {
        final Set<SyncProfile> profiles = selectionState.getItems();
        if (profiles.isEmpty()) {
            return false;
        }
        // One in-use profile is enough to disable the action for the whole selection.
        for (final SyncProfile profileRef : profiles) {
            final SyncProfile profile = profileManager.getProfile(profileRef);
            if (isProfileInUse(profile)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Scans every frame of the FrameManager and ignores frames that are not DirectoryCompareView.
     */
    private boolean isProfileInUse(SyncProfile profile) {
        for (final Object window : treeModel.getFrames()) {
            if (window instanceof DirectoryCompareView) {
                final DirectoryCompareView profileEditor = (DirectoryCompareView) window;
                // Identity comparison. The frame must hold the very instance that getProfile
                // returned.
                if (profileEditor.getProfile() == profile) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected final void perform(@NotNull Object target) {
        final SelectionState selectionState = (SelectionState) target;
        // Only the dialog's list changes here. The ProjectList is updated when
        // ProfileManagerDialog.doExecute writes this list back.
        profileList.getDataSource().removeAll(selectionState.getItems());
        profileList.getTable().selectItems(Collections.emptySet());
    }

    @Override
    protected final boolean checkTarget(Object target) {
        // Applies the same rule as accepts to the target.
        return accepts((SelectionState) target);
    }

}
