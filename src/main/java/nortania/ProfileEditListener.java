/*
 * Action registered on a CompareSession that opens a ProfileManagerDialog for the given
 * ProjectList and FrameManager. checkTarget returns true for any session, so the action is always
 * available. The dialog's result is ignored through ResultCallback.NOOP.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class ProfileEditListener extends ObjectAction {

    @NotNull
    private final ProjectList profile;

    @NotNull
    private final FrameManager profileManager;

    @NotNull
    private final DialogOwner parentOptions;

    public ProfileEditListener(
            @NotNull ProjectList profile,
            @NotNull FrameManager profileManager,
            @NotNull CompareSession selectionState,
            @NotNull DialogOwner parentOptions) {
        super(selectionState);
        this.profile = profile;
        this.profileManager = profileManager;
        this.parentOptions = parentOptions;
        selectionState.addAction(this);
    }

    @Override
    protected final void perform(@NotNull Object executionTarget) {
        final CompareSession session = (CompareSession) executionTarget;
        // A new dialog is built on every run, so each run loads the table from the ProjectList as
        // it is at that moment.
        ProfileManagerDialog dialog = new ProfileManagerDialog(profile, profileManager, parentOptions);
        dialog.show(ResultCallback.NOOP);
    }

    @Override
    protected final boolean checkTarget(@NotNull Object executionTarget) {
        final CompareSession editor = (CompareSession) executionTarget;
        return true;
    }

}
