package nortania;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Option that exposes the current table selection of the directory table.
 */
public final class CompareSession extends ToggleOption {
  private final TableSelection state;

  public CompareSession(@NotNull final TreeTableController table) {
    super();

    // Listens to the given table so the entries and the current item follow its selection.
    state = new TableSelection(this, table, false);
  }

  public final List getEntries() {
    return state.getSelectedRows();
  }

  @Nullable
  public final FileDiffNode getCurrentItem() {
    return (FileDiffNode)state.getSelectedRow();
  }

  public final DiffFolder getFilterOptions() {
    return (DiffFolder)state.getSelectedDirectory();
  }

  public final boolean hasDifferences() {
    return state.hasDifferences();
  }

  public final TreeTableController getDirectoryModel() {
    return state.getModel();
  }
}
