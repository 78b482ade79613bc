/*
 * Reacts to search outcomes for the owning find-replace controller: when nothing more is found it
 * posts a warning and clears the owner's finder, and on a match it shows a check-box dialog whose
 * primary choice runs the given continuation.
 */
package nortania;

/**
 * Callback for the find dialog
 */
final class FindDialogCallback implements SearchCallback {
    private FindReplaceController owner;

    FindDialogCallback(FindReplaceController owner) {
        this.owner = owner;
    }

    @Override
    public final void onNotFound() {
        DialogButtonBuilder.postWarningMessage("Find Text", "No (more) occurrences have been found.", null, false, this.owner.context);
        this.owner.finder = null;
    }

    @Override
    public final void onFound(boolean matchCase, Runnable continuation) {
        CheckBoxDialog checkBoxDialog = new CheckBoxDialog("Find Text", GuiUtils.getContinuePrompt(matchCase), GuiUtils.getNotFoundMessage(matchCase), GuiUtils.getFindTitle(matchCase), false, null, this.owner.context);
        checkBoxDialog.show(new FindCompletionTask(this, continuation));
    }
}
