/*
 * Wraps a SelectionStateTracker, built from this session, the table and false, and exposes its
 * rows, selected item, target and view as typed accessors for the actions.
 */
package nortania;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CompareSession extends ToggleOption {
  private final SelectionStateTracker state;

  public CompareSession(@NotNull final TreeTableController table) {
    super();

    state = new SelectionStateTracker(this, table, false);
  }

  public final List getEntries() {
    return state.getRows();
  }

  @Nullable
  public final FileDiffNode getCurrentItem() {
    return (FileDiffNode)state.getSelectedItem();
  }

  public final DiffFolder getFilterOptions() {
    return (DiffFolder)state.getTarget();
  }

  /**
   * Reports the tracker's left-focus state.
   */
  public final boolean hasDifferences() {
    return state.isLeftFocused();
  }

  /**
   * True while no comparison result is loaded.
   */
  public final boolean isEmpty() {
    return state.getView().getCurrentValue() == null;
  }

  public final TreeTableController getDirectoryModel() {
    return state.getView();
  }
}
