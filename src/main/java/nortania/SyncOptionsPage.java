/*
 * The constructor copies the two directory options from DirectorySettings into fields, and
 * createContent starts the check boxes from those fields. dismiss copies the check box states back
 * into the fields before the dialog closes. createTask passes the fields and the plan to
 * ChangePlan.createExecutor. Until dismiss has run, createTask therefore uses the values from the
 * settings.
 */
package nortania;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.ClientAreaWrapper;

/**
 * Confirms a copy/delete operation: it tells how many files the plan copies and deletes, between
 * which directories, and offers the directory options the synchronizer is then created with.
 */
final class SyncOptionsPage extends AbstractActionDialog
{
  private final ChangePlan plan;
  private final DiffFolder result;
  private final boolean wholeFolder;
  private CheckBoxEditor pruneEmptyCheckbox;
  private CheckBoxEditor directoriesCheckbox;
  private boolean pruneEmpty;
  private boolean includeDirectories;

  /**
   * @param wholeFolder true when the whole folder is applied, false for the selected entries
   */
  SyncOptionsPage(final @NotNull ChangePlan plan, final @Nullable DiffFolder result, final @NotNull String title, final boolean wholeFolder,
                  final @NotNull DirectorySettings settings, final @NotNull DialogOwner owner)
  {
    super(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.SHEET, owner);
    // Only plan and settings are checked here; result may be null, and the directory lines are
    // then left out of the message.
    if (plan == null)
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (settings == null)
      throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
    this.plan = plan;
    this.result = result;
    this.wholeFolder = wholeFolder;
    this.pruneEmpty = settings.getPruneEmptyDirectories();
    this.includeDirectories = settings.getAddRemoveEmptyDirectories();
    this.setTitle(title);
    // The confirming button takes the same text as the dialog title.
    this.getOkAction().setName(title);
  }

  @Override
  protected final @NotNull Control createContent(final @NotNull Composite parent)
  {
    final Composite content = ClientAreaWrapper.wrap(parent);
    final StringBuilder message = new StringBuilder();
    message.append(this.wholeFolder ? "For the whole folder, " : "For the selected entries, ");
    // With 3 copies and 1 delete on a whole folder, this reads "For the whole folder, 3 file(s)
    // will be copied and 1 file(s) will be deleted."
    message.append(this.plan.countCopies()).append(" file(s) will be copied and ");
    message.append(this.plan.countDeletes()).append(" file(s) will be deleted.");
    final File left = this.result != null ? this.result.getLeftFile() : null;
    final File right = this.result != null ? this.result.getRightFile() : null;
    // The paths are shown only when both sides are known; if either is missing, the message keeps
    // just the counts.
    if (left != null && right != null)
      message.append("\n\nLeft: ").append(left.getPath()).append("\nRight: ").append(right.getPath());

    final Control messageLabel = ClientAreaWrapper.createLabel(message.toString(), SWT.WRAP, content);
    this.pruneEmptyCheckbox = new CheckBoxEditor("Remove directories that become empty", content);
    this.pruneEmptyCheckbox.setChecked(this.pruneEmpty);
    this.directoriesCheckbox = new CheckBoxEditor("Create and remove directories, too", content);
    this.directoriesCheckbox.setChecked(this.includeDirectories);
    this.pruneEmptyCheckbox.applyLayout(this.layout);
    this.directoriesCheckbox.applyLayout(this.layout);

    // The grid has one growing column and five rows: the message, a wide margin, the pruning check
    // box, a small gap and the directories check box.
    final GridBuilder grid = GridBuilder.forComposite(content);
    grid.addGrowColumn();
    grid.place(messageLabel, grid.addRow(), 0);
    grid.addWideMarginRow();
    grid.placeWrapper(this.pruneEmptyCheckbox, grid.addRow(), 0);
    grid.addSmallGapRow();
    grid.placeWrapper(this.directoriesCheckbox, grid.addRow(), 0);
    return content;
  }

  /**
   * The check boxes are read before the dialog closes, while they still exist.
   */
  @Override
  protected final void dismiss()
  {
    this.pruneEmpty = this.pruneEmptyCheckbox.isChecked();
    this.includeDirectories = this.directoriesCheckbox.isChecked();
    super.dismiss();
  }

  /**
   * The synchronizer for the plan with the options chosen in the dialog.
   */
  final @NotNull SyncExecutor createTask(final ChangeNotifier changeSupport, final @NotNull FileLocks fileLocks)
  {
    // The two flags hold the check box states from dismiss, or the settings' values if the dialog
    // never reached dismiss.
    return this.plan.createExecutor(this.pruneEmpty, this.includeDirectories, changeSupport, fileLocks);
  }
}
