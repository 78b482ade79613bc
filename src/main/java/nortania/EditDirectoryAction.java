/*
 * Action that opens EditDirectoryDialog for the single selected profile and passes a
 * SelectProfileTask as the dialog's result handler. It is enabled only while the selection yields
 * a single item, and checkTarget applies the same rule.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class EditDirectoryAction extends SelectionFilter {

    /**
     * Package-visible because SelectProfileTask reads it to replace and select the edited row.
     */
    @NotNull
    final TableController profileList;
    @NotNull
    private final DialogOwner parentOptions;

    public EditDirectoryAction(@NotNull SelectionState selectionState, @NotNull TableController profileList, @NotNull DialogOwner parentOptions) {
        super(selectionState);
        this.profileList = profileList;
        this.parentOptions = parentOptions;

        setName(DialogStrings.appendEllipsis("Edit Directories"));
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

        final EditDirectoryDialog dialog = new EditDirectoryDialog(profile, parentOptions);
        dialog.show(new SelectProfileTask(this, profile));
    }

    @Override
    protected final boolean checkTarget(Object target) {
        return accepts((SelectionState) target);
    }

}
