/*
 * Handles the copy buttons between the left and right diff panes, dispatching the clicked element
 * pair in the chosen direction and choosing a focus mode per element.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class ConflictResolver extends SyncActionHandler
    implements ButtonClickListener2 {

  private final FocusModeSource filter;

  public ConflictResolver(@NotNull final DiffPane left,
                          @NotNull final DiffPane right,
                          @NotNull final TargetTracker target,
                          @NotNull final FocusModeSource filter) {
    super(left, right, target);
    this.filter = filter;
  }

  @Override
  protected final FocusMode actionFor(final DiffBlock2 item) {
    final DiffElement element = (DiffElement) item;
    // Conflicted elements never get a focus mode; every other kind takes the mode the filter
    // currently reports.
    if (element.getKind() == DiffKind.CONFLICTED) {
      return FocusMode.NONE;
    }

    return this.filter.getFocusMode();
  }

  @Override
  public final void onButtonClick(final Object inputLeft,
                            final Object inputRight,
                            final boolean leftToRight) {
    dispatch((DiffElement) inputLeft, (DiffElement) inputRight, leftToRight);
  }
}
