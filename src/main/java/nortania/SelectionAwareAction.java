/*
 * Action tied to a DiffViewController: it subscribes in its constructor, re-checks enablement on
 * every controller change, and runs process only when a view exists.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public abstract class SelectionAwareAction extends Action2
    implements ControllerListener {

  private final DiffViewController input;

  protected SelectionAwareAction(
      @NotNull final DiffViewController input) {
    super();

    this.input = input;
    this.input.addListener(this);
  }

  @Override
  public final void onControllerChanged(
      final DiffViewController input) {
    updateEnabled();
  }

  @Override
  protected final boolean computeEnabled() {
    if (!super.computeEnabled()) {
      return false;
    }

    // Enabled only when the base check passes, a view is present and the subclass accepts it.
    final MergeTextView view = input.getView();
    return view != null && isApplicable(view);
  }

  @Override
  public final void performAction() {
    final MergeTextView view = input.getView();
    // With no view the call does nothing, so process always receives a non-null view.
    if (view == null) {
      return;
    }

    process(view);
  }

  protected abstract boolean isApplicable(
      @NotNull MergeTextView view);

  protected abstract void process(@NotNull MergeTextView textView);
}
