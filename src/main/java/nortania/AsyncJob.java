package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Runs a task in the background while its progress dialog is shown, closes the dialog and then
 * hands the task's result to the completion, which visits on the SWT thread; a cancelled task
 * hands on nothing.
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
      // finish runs in the finally block, so the dialog closes when the task returns, is cancelled
      // or throws.
      this.controller.finish();
    }
    // A cancel or a null from the factory hands nothing on. Any exception other than
    // CancelException leaves run after finish, so the completion is not called.
    if (result != null) {
      // The completion takes results off the SWT thread and visits on it.
      this.completion.accept(result);
    }
  }
}
