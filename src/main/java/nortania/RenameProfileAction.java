/*
 * Action that opens ProfileNameDialog in rename mode for the single selected profile, prefilled
 * with its current name. A SelectionUpdater built from the action, the profile and the dialog is
 * the dialog's result handler. The action is enabled only while the selection yields a single
 * item, and checkTarget applies the same rule.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class RenameProfileAction extends SelectionFilter {

    @NotNull
    final TableController profileList;

    @NotNull
    private final DialogOwner parentOptions;

    public RenameProfileAction(@NotNull SelectionState selectionState, @NotNull TableController profileList, @NotNull DialogOwner parentOptions) {
        super(selectionState);
        this.profileList = profileList;
        this.parentOptions = parentOptions;

        setName(DialogStrings.appendEllipsis("Rename"));
        setToolTip("");
        selectionState.addListener(this);
    }

    @Override
    protected final boolean accepts(@NotNull SelectionState state) {
        if (state.getSingleItem() != null) {
            return true;
        }
        return false;
    }

    @Override
    protected final void perform(@NotNull Object target) {
        final SelectionState state = (SelectionState) target;
        // requireNotNull fails at run time if the selection no longer yields a single item.
        final SyncProfile profile = (SyncProfile) GuiUtils.requireNotNull(state.getSingleItem());
        final ProfileNameDialog dialog = new ProfileNameDialog(
                "Rename Profile", "Enter the new name of the profile.", profile.getName(), true, parentOptions);
        dialog.show(new SelectionUpdater(this, profile, dialog));
    }

    @Override
    protected final boolean checkTarget(Object target) {
        return accepts((SelectionState) target);
    }

}
