/*
 * Drives the progress display of the taskbar item of a shell's top-level window. There is one
 * instance per taskbar item, cached in the item's data, so every caller shares it and its
 * inProgress state. setInProgress switches between a full bar with state 4 and an empty bar with
 * state -1.
 */
package nortania;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TaskBar;
import org.eclipse.swt.widgets.TaskItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TaskBarProgress
{
  private final TaskItem taskItem;
  private boolean inProgress;

  /**
   * Returns null when the display has no system taskbar or the top shell has no item.
   */
  public static @Nullable TaskBarProgress forShell(final @NotNull Shell shell)
  {
    final TaskBar systemTaskBar = shell.getDisplay().getSystemTaskBar();
    if (systemTaskBar == null)
    {
      return null;
    } else
    {
      Shell topShell = shell;

      Shell parentShell;
      // Walks up the parent chain, because the taskbar item is looked up by the outermost shell.
      while ((parentShell = (Shell)topShell.getParent()) != null)
        topShell = parentShell;

      TaskItem taskItem = systemTaskBar.getItem(topShell);
      if (taskItem == null)
      {
        return null;
      } else
      {
        // The instance is cached under this key, so later calls for any shell in the same window
        // get the same object.
        Object data = taskItem.getData("shellStatusBarIcon");
        if (data != null)
        {
          return (TaskBarProgress)data;
        } else
        {
          TaskBarProgress result = new TaskBarProgress(taskItem);
          taskItem.setData("shellStatusBarIcon", result);
          return result;
        }
      }
    }
  }

  private TaskBarProgress(final @NotNull TaskItem taskItem)
  {
    this.taskItem = taskItem;
  }

  public final void setInProgress(boolean progress)
  {
    // Repeated calls with the same value do nothing.
    if (progress == this.inProgress)
    {
      return;
    } else
    {
      // The new state is stored even when the item is already disposed; only the display update is
      // skipped.
      this.inProgress = progress;
      final TaskBarProgress thisRef = this;

      if (!this.taskItem.isDisposed())
        if (thisRef.inProgress)
        {
          thisRef.taskItem.setProgress(100);
          thisRef.taskItem.setProgressState(4);
        } else
        {
          thisRef.taskItem.setProgress(0);
          thisRef.taskItem.setProgressState(-1);
        }

    }
  }
}
