/*
 * Drives file-by-file comparison for the directory table. A table selection sets the current item,
 * and change notifications from the notifier schedule a refresh on the SWT thread. Each loaded
 * item becomes a FileComparison that shares the file locks, both encoding sources and the dialog
 * owner. Navigation steps through the table rows to the next modified item whose resolution is not
 * forced.
 */
package nortania;

import java.util.List;

import com.miratra.sync.gui.OptionPanel;
import com.miratra.sync.gui.SwtUi;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CompareList extends ComparisonController implements ChangeListener {
  @NotNull private final FileLocks fileLocks;
  @NotNull private final EncodingSource leftSource;
  @NotNull private final EncodingSource rightSource;
  @NotNull private final DialogOwner progress;
  final TreeTableController model;

  private final OptionPanel panel;

  public CompareList(
      @NotNull final CompareSettings properties,
      @NotNull final DiffHost diffHost,
      @NotNull final ChangeNotifier notifier,
      @NotNull final FileLocks fileLocks,
      @NotNull final EncodingSource leftSource,
      @NotNull final EncodingSource rightSource,
      @NotNull final DialogOwner progress,
      @NotNull final TreeTableController model,
      @NotNull final ToggleOption viewOption,
      @NotNull final OptionPanel panel) {
    super(false, null, properties, diffHost);
    this.panel = panel;

    // The binder runs once now so the history's enabled state matches the view option before any
    // toggle, then again on each toggle through addAction.
    final Executable viewOptionBinder = new ViewOptionBinder(this, viewOption);
    viewOption.addAction(viewOptionBinder);
    viewOptionBinder.execute();

    this.model = model;
    this.fileLocks = fileLocks;
    this.leftSource = leftSource;
    this.rightSource = rightSource;
    this.progress = progress;

    model.addSelectionListener(new PaneChangeListener(this, model));

    notifier.addListener(this);
  }

  @Override
  public final boolean isNavigable() {
    // Navigation is allowed only while the option panel is hidden.
    return !panel.isVisible();
  }

  @Override
  public final void onItemChanged(@NotNull final FileDiffNode item, final boolean permanent, final boolean temporary) {
    // Changes to items other than the one being compared are ignored; the check is by identity,
    // not equality.
    if(item != getCurrentValue()) {
      return;
    }

    scheduleRefresh();
  }

  @Override
  public final void onBatchEnd() {
    // Batch ends must arrive off the SWT thread; the refresh itself is posted to the SWT thread.
    SwtUi.checkNotSwtThread();

    scheduleRefresh();
  }

  public final void refresh() {
    getView().refresh();
  }

  private void scheduleRefresh() {
    // RefreshTask reapplies the list's mode with CaretPlacement.NONE.
    SwtUi.runInSwtThread(new RefreshTask(this));
  }

  @Override
  protected final FileComparison loadComparison(@NotNull final Object item) {
    return new FileComparison(
        (FileDiffNode)item,
        fileLocks,
        leftSource,
        rightSource,
        progress);
  }

  // Walks from the current item in the given direction to the next modified, unresolved item and selects it.
  @Nullable
  protected final FileDiffNode getItemAt(final int direction) {
    int index;
    final List entries;

    entries = model.getItems();
    // An item that is not in the table, including a null current value, gives -1 and so no
    // navigation.
    index = entries.indexOf(getCurrentValue());
    if(index < 0) {
      return null;
    }

    final int lastIndex = entries.size() - 1;

    // direction is added once before the first test, so the current row is never returned; for
    // example, from index 3 with direction -1 the rows tried are 2, then 1, and so on until
    // isBetween rejects the index.
    for(index += direction; GuiUtils.isBetween(0, index, lastIndex); index += direction) {
      final FileDiffNode item = (FileDiffNode)entries.get(index);

      if(item.getResult() == FileDiffType.MODIFIED && !item.isResolutionForced()) {
        model.selectItem(item);
        return item;
      }
    }

    return null;
  }

  @Override
  protected final boolean sameItem(@NotNull final Object item0, @NotNull final Object item1) {
    // Two items count as the same when their path relations are equal, even if they are different
    // node objects.
    return ((FileDiffNode)item0).getPathRelation().equals(((FileDiffNode)item1).getPathRelation());
  }
}
