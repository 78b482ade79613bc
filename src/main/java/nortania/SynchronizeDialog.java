/*
 * The constructor classifies the given files against the stored synchronization time into
 * ComparisonItemState entries. createContent shows one checkable row per entry and writes each
 * check change straight into that entry's selected flag. getSelectedItems and the summary line
 * both read those flags. Two check boxes mirror the storeTime and pruneEmpty fields through their
 * listeners. Callers read the choices from getSelectedItems, isStoreTime and isPruneEmpty.
 */
package nortania;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.WindowBoundsRegistry;

/**
 * File > Synchronize: lists the changed files with the action planned for each, decided against
 * the time of the last synchronization, and lets the user pick the ones to apply. It can store
 * the time of this synchronization and remove directories that become empty.
 */
public final class SynchronizeDialog extends AbstractActionDialog {
  /**
   * Raw list of the ComparisonItemState objects from classifyChanges; the table rows share these
   * objects and change their selected flags.
   */
  @NotNull private final List items;
  @Nullable private final CheckPointHolder history;
  private Button storeTimeButton;
  private Button pruneEmptyButton;
  private Label summaryLabel;
  private boolean storeTime;
  private boolean pruneEmpty;

  /**
   * @param files the file nodes of the comparison
   * @param history the synchronization state of the profile, or null when none is kept
   */
  public SynchronizeDialog(@NotNull List files, @Nullable CheckPointHolder history, @NotNull DirectorySettings settings,
                           @NotNull WindowBoundsRegistry bounds, @NotNull DialogOwner parent) {
    super(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL, parent);
    this.history = history;
    // The check point is read here for the classification and read again in createContent for the
    // title.
    final Date checkPoint = history != null ? history.getCheckPoint() : null;
    // Without a stored synchronization time, changes on both sides are conflicts.
    this.items = SynchronizationFailure.classifyChanges(files, checkPoint != null ? checkPoint : new Date(0L));
    // Storing the time starts out on only when a history exists to store it in.
    this.storeTime = history != null;
    this.pruneEmpty = settings.getPruneEmptyDirectories();
    setTitle("Synchronize");
    // The window bounds are kept under the key "synchronize", with 640 by 420 as the starting
    // size.
    setCustomizer(bounds.getOrCreateWithSize("synchronize", 640, 420));
    getOkAction().setName("Synchronize");
  }

  @Override
  @NotNull
  protected final Control createContent(@NotNull Composite parent) {
    final Composite content = new Composite(parent, SWT.NONE);
    final GridLayout layout = new GridLayout(1, false);
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    content.setLayout(layout);

    final Label title = new Label(content, SWT.WRAP);
    final Date checkPoint = history != null ? history.getCheckPoint() : null;
    title.setText(checkPoint != null
                  ? "Changes since the last synchronization on " + DateFormat.getDateTimeInstance().format(checkPoint) + ":"
                  : "Changes to synchronize (no earlier synchronization is known, so files changed on both sides are conflicts):");
    final GridData titleData = new GridData(SWT.FILL, SWT.CENTER, true, false);
    // A width hint lets the long text wrap instead of widening the dialog past its buttons.
    titleData.widthHint = 550;
    title.setLayoutData(titleData);

    final Table table = new Table(content, SWT.CHECK | SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
    table.setHeaderVisible(true);
    final GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true);
    tableData.heightHint = 180;
    table.setLayoutData(tableData);
    final String[] headers = {"File", "Action", "Change"};
    // The column widths add up to 380 + 80 + 90 = 550, the same as the title's width hint.
    final int[] widths = {380, 80, 90};
    for (int i = 0; i < headers.length; i++) {
      final TableColumn column = new TableColumn(table, SWT.LEFT);
      column.setText(headers[i]);
      column.setWidth(widths[i]);
    }
    for (Iterator i = items.iterator(); i.hasNext(); ) {
      final ComparisonItemState state = (ComparisonItemState)i.next();
      final TableItem row = new TableItem(table, SWT.NONE);
      // The columns are the relative path, the action's symbol ("<-", "->" or "conflict") and the
      // change's label.
      row.setText(new String[]{state.getItem().getPathRelation().getPath(), state.getAction().getSymbol(), state.getChangeType().getLabel()});
      row.setChecked(state.isSelected());
      // The row carries its state object, so the check listener can update that state without
      // looking up an index.
      row.setData(state);
    }
    table.addListener(SWT.Selection, new Listener() {
      @Override
      public void handleEvent(Event event) {
        // Selection also fires on plain row clicks; only an event with detail CHECK is a check box
        // toggle.
        if (event.detail == SWT.CHECK && event.item instanceof TableItem) {
          final TableItem row = (TableItem)event.item;
          ((ComparisonItemState)row.getData()).setSelected(row.getChecked());
          updateSummary();
        }
      }
    });

    summaryLabel = new Label(content, SWT.NONE);
    summaryLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

    storeTimeButton = new Button(content, SWT.CHECK);
    storeTimeButton.setText("Store the time of this synchronization for the next one");
    storeTimeButton.setSelection(storeTime);
    // Without a history the box is disabled, and isStoreTime returns false whatever the box shows.
    storeTimeButton.setEnabled(history != null);
    storeTimeButton.addListener(SWT.Selection, new Listener() {
      @Override
      public void handleEvent(Event event) {
        storeTime = storeTimeButton.getSelection();
      }
    });

    pruneEmptyButton = new Button(content, SWT.CHECK);
    pruneEmptyButton.setText("Remove directories that become empty");
    pruneEmptyButton.setSelection(pruneEmpty);
    pruneEmptyButton.addListener(SWT.Selection, new Listener() {
      @Override
      public void handleEvent(Event event) {
        pruneEmpty = pruneEmptyButton.getSelection();
      }
    });
    // This must run after summaryLabel exists; the table listener only calls updateSummary later,
    // on user clicks.
    updateSummary();
    return content;
  }

  final void updateSummary() {
    // With 3 of 5 entries checked, the label reads "3 of 5 file(s) selected".
    final int selected = getSelectedItems().size();
    summaryLabel.setText(selected + " of " + items.size() + " file(s) selected");
  }

  public final boolean isStoreTime() {
    return storeTime && history != null;
  }

  /**
   * @return the selected rows, as {@link ComparisonItemState}s.
   */
  @NotNull
  public final List getSelectedItems() {
    // A new list is built on each call from the entries' current flags, so it reflects every
    // toggle made so far.
    final List selected = new ArrayList();
    for (Iterator i = items.iterator(); i.hasNext(); ) {
      final ComparisonItemState state = (ComparisonItemState)i.next();
      if (state.isSelected()) {
        selected.add(state);
      }
    }
    return selected;
  }

  public final boolean isPruneEmpty() {
    // This is the value from the settings until the user toggles the box.
    return pruneEmpty;
  }
}
