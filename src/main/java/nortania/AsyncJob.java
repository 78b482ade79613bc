package nortania;

import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.SwtUi;

/**
 * Runs a task in the background while its progress dialog is shown, closes the dialog and then
 * hands the task's result to the completion on the SWT thread; a cancelled task hands on null.
 */
final class AsyncJob implements Runnable {
  private final TaskFactory factory;
  private final ProgressPanel2 panel;
  private final Operation controller;
  private final ActionHost completion;

  AsyncJob(@NotNull final TaskFactory factory, @NotNull final ProgressPanel2 panel, @NotNull final Operation controller, @NotNull final ActionHost completion) {
    this.factory = factory;
    this.panel = panel;
    this.controller = controller;
    this.completion = completion;
  }

  @Override
  public void run() {
    ActionVisitor result = null;
    try {
      result = this.factory.create(this.panel, this.controller);
    }
    catch (CancelException e) {
      result = null;
    }
    finally {
      this.controller.finish();
    }
    final ActionVisitor visitor = result;
    SwtUi.runInSwtThread(new Runnable() {
      @Override
      public void run() {
        completion.accept(visitor);
      }
    });
  }
}
