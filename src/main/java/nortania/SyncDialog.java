package nortania;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Dialog whose input is validated before it is accepted: OK runs the processor bound to every
 * editor and then onSync; only if none of them aborts, applyChanges takes the input and closes
 * the dialog. Otherwise the reason is shown and the failing editor gets the focus.
 */
public abstract class SyncDialog extends BaseDialog
{
  /**
   * These are parallel lists: the editor at index i is validated by the processor at index i.
   */
  private final List<EditorBase> editors = new ArrayList<EditorBase>();
  private final List<EditorProcessor> processors = new ArrayList<EditorProcessor>();
  private final ComponentBinder binder = new ComponentBinder()
  {
    @Override
    public void bind(final EditorBase component, final EditorProcessor listener)
    {
      SyncDialog.this.editors.add(component);
      SyncDialog.this.processors.add(listener);
    }
  };
  private @Nullable EditorBase failedEditor;

  protected SyncDialog(final int style, final String title, final String message, final @NotNull DialogOwner owner)
  {
    super(style, title, message, owner);
  }

  /**
   * Binds editors to the processors that validate them.
   */
  protected final @NotNull ComponentBinder getBinder()
  {
    return this.binder;
  }

  /**
   * Validates every bound editor in binding order; subclasses add checks across editors.
   */
  protected void onSync() throws SyncAbortException
  {
    // An override that does not call super skips the per-editor checks.
    for (int i = 0; i < this.editors.size(); i++)
    {
      // This is set before processing, so when process throws, failedEditor is the editor that
      // failed.
      this.failedEditor = this.editors.get(i);
      this.processors.get(i).process(this.failedEditor);
    }
    // Reached only if every processor passed.
    this.failedEditor = null;
  }

  @Override
  protected void dismiss()
  {
    // The primary result goes through validation first. applyChanges is what really closes the
    // dialog.
    this.onOk();
  }

  /**
   * Accepts the input if it is valid.
   */
  protected void onOk()
  {
    if (this.trySync())
      this.applyChanges();
  }

  /**
   * Validates the input; if it is invalid, the reason is shown, the failing editor is focused and
   * false is returned.
   */
  protected final boolean trySync()
  {
    try
    {
      this.onSync();
      return true;
    } catch (final SyncAbortException e)
    {
      if (e.getMessage() != null)
        MessageDialog.showWarning(this.getTitle() != null ? this.getTitle() : "", e.getMessage(), null, true, null, this.getOwner()).show(ResultCallback.NOOP);
      this.onInputChanged();
      return false;
    }
  }

  /**
   * Called when the input was found invalid: focuses the editor that failed.
   */
  protected void onInputChanged()
  {
    if (this.failedEditor != null)
      this.failedEditor.refresh();
  }

  /**
   * Takes over the valid input and closes the dialog with the primary result.
   */
  protected void applyChanges()
  {
    // This must be super.dismiss, not this.dismiss. The latter would validate again and recurse
    // without end.
    super.dismiss();
  }
}
