/*
 * Reports replace-dialog search results: a warning and a cleared finder when nothing is found, or
 * a continue prompt whose confirmation runs the task that selects the wrapped match.
 */
package nortania;

final class SearchResultHandler
  implements SearchCallback
{
  private ReplacePage owner;

  SearchResultHandler(ReplacePage owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onNotFound()
  {
    DialogButtonBuilder.postWarningMessage("Find Text", "No (more) occurrences have been found.", null, false, owner.getOwner());
    // Clearing the finder makes the next Find or Replace build a new one from the fields.
    owner.finder = null;
  }

  @Override
  public final void onFound(boolean forward, Runnable callback)
  {
    final CheckBoxDialog dialog = new CheckBoxDialog(
      "Find Text",
      GuiUtils.getContinuePrompt(forward),
      GuiUtils.getNotFoundMessage(forward),
      GuiUtils.getFindTitle(forward),
      false,
      null,
      owner.getOwner());

    // CallbackTask runs the selection task only on the dialog's primary result.
    dialog.show(new CallbackTask(this, callback));
  }
}
