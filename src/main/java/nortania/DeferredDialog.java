package nortania;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.SwtUi;

/**
 * A dialog built only when it is shown. show blocks until it is closed, also when called from
 * another thread than the SWT thread, and tells whether it was confirmed (closed with result 2).
 */
public abstract class DeferredDialog
{
  protected abstract @NotNull BaseDialog2 createDialog();

  public final boolean show()
  {
    // Off the SWT thread, show runs again on that thread; a null or non-Boolean answer counts as
    // not confirmed.
    if (!SwtUi.isSwtThread())
      return Boolean.TRUE.equals(SwtUi.callInSwtThread(new Computation()
      {
        @Override
        public Object compute()
        {
          return Boolean.valueOf(DeferredDialog.this.show());
        }
      }));

    // Stays -1 if the display is disposed before the dialog closes, which gives false.
    final int[] result = new int[]{-1};
    // Arrays, so the callback can write what the loop below reads.
    final boolean[] open = new boolean[]{true};
    this.createDialog().show(new ResultCallback()
    {
      @Override
      public void onResult(final int value)
      {
        result[0] = value;
        open[0] = false;
      }
    });
    // A nested event loop on the SWT thread keeps the UI responsive while show blocks.
    final Display display = Display.getCurrent();
    // Run the event loop until the dialog has been closed.
    while (open[0] && !display.isDisposed())
    {
      if (!display.readAndDispatch())
        display.sleep();
    }

    return result[0] == 2;
  }
}
