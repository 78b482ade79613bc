/*
 * Builds a dialog with two file path choosers that share one file chooser, an optional choice
 * between the current and a new window, and a collapsible section with two encoding editors. Each
 * path field is bound to process, which requires an existing regular file, and onSync then rejects
 * two paths naming the same file. configureShell creates the history launcher before the
 * superclass builds the shell, and fillContent adds its button ahead of the standard ones. dismiss
 * copies the paths, encodings and window choice into fields, and the getters read only those
 * copies.
 */
package nortania;

import java.io.File;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import com.miratra.sync.gui.AnimatedTree;
import com.miratra.sync.gui.ClientAreaWrapper;

/**
 * Dialog for choosing the left and right file of a new file compare and their encodings; the
 * two-file twin of ThreeWayMergeDialog. Its values are snapshotted on dismiss for later use.
 */
final class NewFileComparePage extends SyncDialog implements EditorProcessor {
   /**
    * Passed to FileUtils2.isSameFile when onSync compares the two chosen paths.
    */
   private static final AppLogger logKey = LogManager.getLogger("nortania.file-compare");
   private final EncodingSelector leftEncoding = new EncodingSelector();
   private final EncodingSelector rightEncoding = new EncodingSelector();
   private final boolean useConfiguration;
   /**
    * Initial paths shown in the choosers; either may be null.
    */
   private final File leftFile, rightFile;
   private final FileHistory options;
   FilePathPanel leftEditor;
   FilePathPanel rightEditor;
   private OpenInChoice openInChoice;
   private FilePairDialog launcher;
   /**
    * Copies written by dismiss; until then they are null and the matching getters throw.
    */
   private File leftPath, rightPath;
   private boolean currentWindowSelected;
   private EncodingSpec leftEncodingValue, rightEncodingValue;

   /**
    * With useConfiguration, the dialog also offers to compare in the current window.
    */
   NewFileComparePage(final boolean useConfiguration, final File leftFile, final File rightFile, final FileHistory options, final DialogOwner dialogOwner) {
      super(2144, "New File Compare", "Select the files to compare.", dialogOwner);
      this.useConfiguration = useConfiguration;
      this.leftFile = leftFile;
      this.rightFile = rightFile;
      this.options = options;
      this.setTitle("New File Compare");
      // The OK button is relabelled, so confirming reads as starting the comparison.
      this.getOkAction().setName("Compare");
   }

   @Override
   protected final Control createContent(final Composite composite) {
      if (composite == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
      final Composite composite2 = ClientAreaWrapper.wrap(composite);
      final FileChooser fileChooser = FileChooser.forOpen(null, null, DialogStrings.getSelectFileTitle());
      this.leftEditor = this.createChooser("Left File", this.leftFile, fileChooser, composite2);
      this.rightEditor = this.createChooser("Right File", this.rightFile, fileChooser, composite2);
      // The open-in control exists only with useConfiguration; otherwise control2 stays null and
      // its grid rows are left out below.
      this.openInChoice = this.useConfiguration ? new OpenInChoice(true) : null;
      final Control control2 = (this.openInChoice != null) ? this.openInChoice.createControl(composite2) : null;
      final AnimatedTree animatedTree = new AnimatedTree("Configure Encoding", composite2);

      // The encoding editors get a grid of their own: a margin column, the label column, a tiny
      // gap and the editor column, over two row pairs separated by a small gap.
      final Composite wrap2 = ClientAreaWrapper.wrap(composite2);
      final GridBuilder gridBuilder = GridBuilder.forComposite(wrap2);
      final ItemList itemList = new ItemList();
      gridBuilder.addSectionMarginShrinkColumn();
      gridBuilder.addColumn();
      gridBuilder.addTinyGapColumn();
      gridBuilder.addColumn();
      gridBuilder.addRow(0, itemList);
      gridBuilder.addShrinkRow();
      gridBuilder.addSmallGapRow();
      gridBuilder.addRow(0, itemList);
      gridBuilder.addShrinkRow();
      gridBuilder.place(GuiUtils.createLabel("Left File Encoding", wrap2), 0, 1);
      // Each editor starts at row 0 of column 3 and spans two rows, the label's row and the shrink
      // row below it; the right editor does the same from row 3.
      gridBuilder.place(this.leftEncoding.createEditor(itemList, wrap2), 0, 3, 2, 1);
      gridBuilder.place(GuiUtils.createLabel("Right File Encoding", wrap2), 3, 1);
      gridBuilder.place(this.rightEncoding.createEditor(itemList, wrap2), 3, 3, 2, 1);
      animatedTree.setContent(wrap2);

      final ComponentBinder binder = this.getBinder();
      // Binding the two path fields to this dialog routes their validation to process.
      binder.bind(this.leftEditor.getTarget(), this);
      binder.bind(this.rightEditor.getTarget(), this);
      this.leftEditor.addTo(this.layout);
      this.rightEditor.addTo(this.layout);
      if (this.openInChoice != null) {
         this.openInChoice.bind(this.layout);
      }
      this.leftEncoding.setFormatting(this.layout);
      this.rightEncoding.setFormatting(this.layout);

      // Five columns: the path fields grow in column 2 between tiny gaps, and each browse button
      // takes column 4.
      final GridBuilder grid = GridBuilder.forComposite(composite2);
      grid.addColumn();
      grid.addTinyGapColumn();
      grid.addGrowColumn();
      grid.addTinyGapColumn();
      grid.addColumn();
      grid.addRow();
      grid.addSmallGapRow();
      grid.addRow();
      grid.addWideMarginRow();
      if (control2 != null) {
         grid.addRow();
         grid.addWideMarginRow();
      }
      grid.addRow();
      grid.addSmallGapRow();
      grid.addGrowRow();
      grid.placePair(this.leftEditor.getTarget(), 0, 0);
      grid.place(this.leftEditor.getButton(), 0, 4);
      grid.placePair(this.rightEditor.getTarget(), 2, 0);
      grid.place(this.rightEditor.getButton(), 2, 4);
      // The open-in choice, when offered, takes a row pair of its own and moves the rest down.
      final int row = control2 != null ? 6 : 4;
      if (control2 != null) {
         grid.place(control2, 4, 0, 1, 3);
      }
      // With the open-in choice, rows 0 to 5 are used above, so the encoding header goes in row 6
      // and its content in the grow row 8; without it they land in rows 4 and 6.
      grid.place(animatedTree.getControl(), row, 0, 1, 5);
      grid.place(wrap2, row + 2, 0, 1, 5);
      return composite2;
   }

   @Override
   public final void process(final EditorBase key) throws SyncAbortException {
      if (key == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
      // Any key other than the left path field is treated as the right one, so only the two bound
      // fields should reach here.
      if (key == this.leftEditor.getTarget()) {
         checkFileExists(this.leftEditor, "left");
      } else {
         checkFileExists(this.rightEditor, "right");
      }
   }

   @Override
   protected final void onSync() throws SyncAbortException {
      super.onSync();
      // Runs only after the superclass step returns without throwing; detecting whether both paths
      // name one file is left to FileUtils2.
      if (FileUtils2.isSameFile(this.leftEditor.getFile(), this.rightEditor.getFile(), logKey)) {
         throw new SyncAbortException("Please select different files.");
      }
   }

   @Override
   protected final void configureShell(final Shell shell) {
      if (shell == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
      // The history must exist before the superclass builds the shell, because fillContent adds
      // its button.
      this.launcher = new FilePairDialog(this, true, false, shell);
      super.configureShell(shell);
      // The second argument is true only when the dialog was opened without any initial file.
      this.launcher.populate(this.options, this.leftFile == null && this.rightFile == null);
   }

   @Override
   protected final void fillContent(final DialogButtonBuilder dialogButtonBuilder) {
      if (dialogButtonBuilder == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
      // The history button is added before the superclass buttons and reports DialogResult.OTHER
      // rather than the OK or cancel result.
      dialogButtonBuilder.addButton(this.launcher.getHistory(), DialogResult.OTHER);
      super.fillContent(dialogButtonBuilder);
   }

   @Override
   protected final void dismiss() {
      // The getters below return these copies, not the live editor values.
      this.leftPath = this.leftEditor.getFile();
      this.rightPath = this.rightEditor.getFile();
      this.leftEncodingValue = this.leftEncoding.getEncoding();
      this.rightEncodingValue = this.rightEncoding.getEncoding();
      // False whenever there is no open-in choice, which opens the compare in a new window.
      this.currentWindowSelected = this.openInChoice != null && this.openInChoice.isCurrentWindowSelected();
      super.dismiss();
   }

   public final File getLeftFile() {
      final File file;
      if ((file = this.leftPath) == null) {
         // Thrown when called before dismiss, or when the left field held no file at dismissal.
         throw new IllegalStateException("@NotNull method must not return null");
      }
      return file;
   }

   public final File getRightFile() {
      final File file;
      if ((file = this.rightPath) == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      }
      return file;
   }

   public final EncodingSpec getLeftEncoding() {
      final EncodingSpec encodingSpec;
      // As with the file getters, valid only once dismiss has stored a non-null encoding.
      if ((encodingSpec = this.leftEncodingValue) == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      }
      return encodingSpec;
   }

   public final EncodingSpec getRightEncoding() {
      final EncodingSpec encodingSpec;
      if ((encodingSpec = this.rightEncodingValue) == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      }
      return encodingSpec;
   }

   public final boolean isCurrentWindowSelected() {
      // False before dismiss and whenever no open-in choice was offered.
      return this.currentWindowSelected;
   }

   private FilePathPanel createChooser(final String s, final File file, final FileChooser fileChooser, final Composite composite) {
      final FilePathPanel filePathPanel;
      (filePathPanel = FilePathPanel.create(s, fileChooser, this.getOwner(), composite)).refresh();
      filePathPanel.setFile(file);
      return filePathPanel;
   }

   private static void checkFileExists(final FilePathPanel filePathPanel, final String s) throws SyncAbortException {
      final File file;
      // A missing path and a path that is not a regular file (a directory or a nonexistent name)
      // give different messages naming the side, e.g. "Please choose an existing left file."
      if ((file = filePathPanel.getFile()) == null) {
         throw new SyncAbortException(new StringBuilder("Please choose the ").append(s).append(" file.").toString());
      } else if (!file.isFile()) {
         throw new SyncAbortException(new StringBuilder("Please choose an existing ").append(s).append(" file.").toString());
      }
   }
}
