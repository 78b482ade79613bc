package nortania;

import org.eclipse.swt.graphics.Point;

/**
 * The first press only searches. Later presses replace the current selection and then search on.
 */
final class ReplaceAction extends Action2
{
  private ReplacePage owner;

  ReplaceAction(ReplacePage owner, String name)
  {
    super(name);
    this.owner = owner;
  }

  @Override
  protected final void performAction()
  {
    if (owner.finder != null)
    {
      final Point sel = owner.editor.getSelection();
      final int start = Math.min(sel.x, sel.y);
      final int length = Math.abs(sel.x - sel.y);
      final int startCount = owner.editor.getCharCount();
      final String replace = owner.replaceField.getValue();

      owner.settings.addPreviousReplace(replace, owner.maxHistory);
      owner.editor.setText(replace);

      final int endCount = owner.editor.getCharCount();
      // The selection grows by the number of characters the replacement added. For example, a
      // replacement two characters longer than the selection extends the end by 2.
      owner.editor.setSelection(start, start + length + endCount - startCount);
    }
    else
    {
      owner.finder = owner.createFinder();
    }

    owner.findNext();
  }
}
