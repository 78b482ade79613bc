/*
 * Lets the user pick a job, enter its paths and start it. The constructor works out the first mode
 * from the paths given: a merge path means merge, a left directory means directory compare,
 * otherwise file compare. createContent builds radio buttons, three path rows and a history list,
 * and every edit or mode change calls updateState. updateState uses findProblem to check the
 * paths, and start checks them again before asking SessionController to open the job. Then
 * closeLater closes this window on a later event-loop turn.
 */
package nortania;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.SwtUi;

/**
 * The welcome window: it offers the file compare, the directory compare and the file merge. The
 * paths given on the command line are filled in; when only one is given, a path in the clipboard
 * is suggested as the second one.
 */
public final class StartupWindow extends ContentWindow {
  /**
   * Mode numbers index MODE_LABELS, MODE_BUTTONS and modeButtons, so the three must keep the same
   * order.
   */
  private static final int FILE_COMPARE = 0;
  private static final int DIRECTORY_COMPARE = 1;
  private static final int FILE_MERGE = 2;
  private static final String[] MODE_LABELS = {"Compare Files", "Compare Directories", "Merge Files"};
  private static final String[] MODE_BUTTONS = {"Compare", "Compare", "Merge"};

  private final SessionController controller;
  private final DialogOwner dialogOwner;
  private final File[] initialPaths;
  /**
   * The path arrays are indexed by row: 0 left, 1 right, 2 merge file.
   */
  private final Button[] modeButtons = new Button[3];
  private final Text[] pathFields = new Text[3];
  private final Label[] pathLabels = new Label[3];
  private final Button[] browseButtons = new Button[3];
  private Label hintLabel;
  private Button startButton;
  private int mode;

  public StartupWindow(@Nullable File left, @Nullable File right, @Nullable File merge, @NotNull SessionController controller) {
    super(controller.getWindow());
    this.controller = controller;
    this.dialogOwner = SwtUi.getNotifier().register(this);
    // A clipboard path is suggested only when the left path is the sole one given.
    if (left != null && right == null && merge == null) {
      right = suggestFromClipboard(left);
    }
    this.initialPaths = new File[]{left, right, merge};
    // Merge wins over the others; for example, left /a/dir with no merge file gives
    // DIRECTORY_COMPARE, and left /a/x.txt gives FILE_COMPARE.
    if (merge != null) {
      this.mode = FILE_MERGE;
    } else if (left != null && left.isDirectory()) {
      this.mode = DIRECTORY_COMPARE;
    } else {
      this.mode = FILE_COMPARE;
    }
    setTitle("Welcome to " + GuiUtils.getProductName());
    initialize();
  }

  @Override
  protected final Control createContent(Composite parent) {
    final Composite content = new Composite(parent, SWT.NONE);
    // Three columns: label, field and Browse button of each path row.
    final GridLayout layout = new GridLayout(3, false);
    layout.marginWidth = 12;
    layout.marginHeight = 12;
    layout.verticalSpacing = 8;
    content.setLayout(layout);

    final Label welcome = new Label(content, SWT.WRAP);
    welcome.setText("Welcome to " + GuiUtils.getProductName() + "! What do you want to do?");
    welcome.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));

    final Composite modes = new Composite(content, SWT.NONE);
    modes.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
    final GridLayout modesLayout = new GridLayout(3, true);
    modesLayout.marginWidth = 0;
    modes.setLayout(modesLayout);
    for (int i = 0; i < modeButtons.length; i++) {
      final int buttonMode = i;
      modeButtons[i] = new Button(modes, SWT.RADIO);
      modeButtons[i].setText(MODE_LABELS[i]);
      modeButtons[i].setSelection(i == mode);
      modeButtons[i].addListener(SWT.Selection, new Listener() {
        @Override
        public void handleEvent(Event event) {
          // SWT sends a Selection event to the radio being cleared as well as to the one being
          // set, so only the now selected button changes the mode.
          if (modeButtons[buttonMode].getSelection()) {
            mode = buttonMode;
            updateState();
          }
        }
      });
    }

    for (int i = 0; i < pathFields.length; i++) {
      final int index = i;
      pathLabels[i] = new Label(content, SWT.NONE);
      pathFields[i] = new Text(content, SWT.BORDER | SWT.SINGLE);
      final GridData fieldData = new GridData(SWT.FILL, SWT.CENTER, true, false);
      fieldData.widthHint = 420;
      pathFields[i].setLayoutData(fieldData);
      // Like DirectoryPicker's field: files and folders may be dropped, and paths are completed.
      FileDropTarget.attachFilesAndFolders(pathFields[i]);
      new PathCompleter(new PrefixPathMapper(), false).attach(pathFields[i]);
      // The initial text is set before the Modify listener is added, so updateState does not run
      // before startButton and hintLabel exist.
      if (initialPaths[i] != null) {
        pathFields[i].setText(initialPaths[i].getAbsolutePath());
      }
      // Every edit checks the paths again, which updates the hint and the start button.
      pathFields[i].addListener(SWT.Modify, new Listener() {
        @Override
        public void handleEvent(Event event) {
          updateState();
        }
      });
      browseButtons[i] = new Button(content, SWT.PUSH);
      browseButtons[i].setText(DialogStrings.appendEllipsis("Browse"));
      browseButtons[i].addListener(SWT.Selection, new Listener() {
        @Override
        public void handleEvent(Event event) {
          browse(index);
        }
      });
    }

    // The compare history of files and directories: an entry fills both paths and its mode.
    final FileHistoryPanel history = new FileHistoryPanel(true, true, parent.getShell()) {
      @Override
      protected void applyHistoryEntry(String left, String right, boolean isDirectory, boolean force) {
        // Setting radio selections in code fires no Selection event, so the buttons are updated by
        // hand here.
        mode = isDirectory ? DIRECTORY_COMPARE : FILE_COMPARE;
        for (int i = 0; i < modeButtons.length; i++) {
          modeButtons[i].setSelection(i == mode);
        }
        pathFields[0].setText(left);
        pathFields[1].setText(right);
        updateState();
      }
    };
    // In a cell of its own, as the menu button moves itself to the front of its parent.
    final Composite historyCell = new Composite(content, SWT.NONE);
    historyCell.setLayout(new FillLayout());
    history.getHistory().build(historyCell);
    // After the history cell, the hint and the start button take the other two columns of the last
    // row.
    hintLabel = new Label(content, SWT.WRAP);
    hintLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
    startButton = new Button(content, SWT.PUSH);
    startButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
    startButton.addListener(SWT.Selection, new Listener() {
      @Override
      public void handleEvent(Event event) {
        start();
      }
    });
    // Runs once every widget exists, so the labels, enabled states and hint are right before the
    // history is filled.
    updateState();
    history.populate(controller.getDocument().getHistorySettings(), false);
    return content;
  }

  @Override
  protected final Control createToolbar(Shell shell) {
    return null;
  }

  @Override
  protected final void afterCreate(Shell shell) {
    super.afterCreate(shell);
    // Enter presses the start button; pack sizes the shell to the finished content.
    shell.setDefaultButton(startButton);
    shell.pack();
  }

  /**
   * Shows the fields the chosen job needs and tells what is still missing; the start button is
   * enabled only when every needed path is given.
   */
  final void updateState() {
    // In compare modes the merge row stays visible but is disabled.
    final boolean merge = mode == FILE_MERGE;
    final boolean directories = mode == DIRECTORY_COMPARE;
    pathLabels[0].setText(directories ? "Left directory:" : "Left file:");
    pathLabels[1].setText(directories ? "Right directory:" : "Right file:");
    pathLabels[2].setText("Merge file:");
    for (Control control : new Control[]{pathLabels[2], pathFields[2], browseButtons[2]}) {
      control.setEnabled(merge);
    }
    startButton.setText(MODE_BUTTONS[mode]);
    final String problem = findProblem();
    hintLabel.setText(problem != null ? problem : "");
    startButton.setEnabled(problem == null);
    hintLabel.getParent().layout(true);
  }

  @Nullable
  private String findProblem() {
    // Only the first problem found is reported, checking rows in order. For example, an empty
    // right field in file mode gives "Please enter the right file."
    final int count = mode == FILE_MERGE ? 3 : 2;
    for (int i = 0; i < count; i++) {
      final File file = getPath(i);
      if (file == null) {
        return "Please enter the " + pathLabels[i].getText().replace(":", "").toLowerCase() + ".";
      }
      // Directory compare needs directories; the other modes reject them, for example "/tmp/a.txt
      // is not a directory."
      if (mode == DIRECTORY_COMPARE ? !file.isDirectory() : file.isDirectory()) {
        return file.getPath() + (mode == DIRECTORY_COMPARE ? " is not a directory." : " is a directory.");
      }
      // In merge mode the paths need not exist; only the directory check above applies.
      if (mode != FILE_MERGE && !file.exists()) {
        return file.getPath() + " does not exist.";
      }
    }
    return null;
  }

  @Nullable
  private File getPath(int index) {
    // Blank text means no path; a relative path is resolved against the working directory.
    final String text = pathFields[index].getText().trim();
    return text.length() > 0 ? new File(text).getAbsoluteFile() : null;
  }

  private void browse(int index) {
    final File current = getPath(index);
    final String selected;
    // The dialog starts at the current path, or in the folder of the current file; a cancelled
    // dialog returns null and leaves the field as it is.
    if (mode == DIRECTORY_COMPARE) {
      final DirectoryDialog dialog = new DirectoryDialog(getShell());
      dialog.setText(DialogStrings.getDirectoryChooserTitle());
      if (current != null) {
        dialog.setFilterPath(current.getPath());
      }
      selected = dialog.open();
    } else {
      final FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
      dialog.setText(DialogStrings.getSelectFileTitle());
      if (current != null) {
        dialog.setFilterPath(current.isDirectory() ? current.getPath() : current.getParent());
        dialog.setFileName(current.isDirectory() ? null : current.getName());
      }
      selected = dialog.open();
    }
    if (selected != null) {
      // Setting the text fires Modify, so the state is checked again.
      pathFields[index].setText(selected);
    }
  }

  /**
   * Opens the chosen job in its own window; this window closes once that one is open.
   */
  final void start() {
    // Paths may have changed since the button was enabled, so they are checked again here.
    if (findProblem() != null) {
      return;
    }
    // Every path is opened with the default encoding.
    final EncodingSpec encoding = EncodingSpec.ofDefault();
    if (mode == FILE_COMPARE) {
      // A file compare closes this window only from its completion callback; the other jobs close
      // it at once.
      controller.compare(getPath(0), encoding, getPath(1), encoding, dialogOwner, new Runnable() {
        @Override
        public void run() {
          closeLater();
        }
      });
    } else if (mode == DIRECTORY_COMPARE) {
      controller.compareFiles(getPath(0), getPath(1));
      closeLater();
    } else {
      controller.mergeFiles(getPath(0), encoding, getPath(1), encoding, getPath(2), encoding);
      closeLater();
    }
  }

  /**
   * Closes this window after the events already queued, so the new window is open by then and
   * the application does not quit for want of a window.
   */
  private void closeLater() {
    // The window may already be disposed by the time this runs, hence the check.
    getShell().getDisplay().asyncExec(new Runnable() {
      @Override
      public void run() {
        if (!isDisposed()) {
          close();
        }
      }
    });
  }

  /**
   * A clipboard text naming an existing file or directory, other than the given path, is
   * suggested as the second path.
   */
  @Nullable
  private File suggestFromClipboard(@NotNull File given) {
    final Clipboard clipboard = new Clipboard(getShell().getDisplay());
    try {
      final Object contents = clipboard.getContents(TextTransfer.getInstance());
      if (!(contents instanceof String)) {
        return null;
      }
      final String text = ((String)contents).trim();
      // Multi-line clipboard text is never taken as a path.
      if (text.length() == 0 || text.indexOf('\n') >= 0) {
        return null;
      }
      final File file = new File(text).getAbsoluteFile();
      // Both paths are compared as absolute files, so a clipboard path equal to the given one is
      // not suggested.
      return file.exists() && !file.equals(given.getAbsoluteFile()) ? file : null;
    } finally {
      // The clipboard is disposed in every case, including the early returns.
      clipboard.dispose();
    }
  }
}
