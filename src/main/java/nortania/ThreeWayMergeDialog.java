/*
 * A dialog that collects the left, right and base/merged files, plus an encoding for each, for a
 * three-way merge. configureShell creates the history helper and fills it. createContent builds
 * the three path choosers, an optional open-in choice and a "Configure Encoding" section, and
 * binds each path field so that process validates it. onSync rejects any two chosen files that are
 * the same. dismiss copies the selections into fields that the getters return once the dialog has
 * closed.
 */
package nortania;

import java.io.File;

import com.miratra.sync.gui.AnimatedTree;
import com.miratra.sync.gui.ClientAreaWrapper;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

final class ThreeWayMergeDialog extends SyncDialog implements EditorProcessor {
   /**
    * Passed to every isSameFile call in onSync.
    */
   private static final AppLogger logKey = LogManager.getLogger("nortania.three-way-merge");
   private final EncodingSelector leftEncoding = new EncodingSelector();
   private final EncodingSelector rightEncoding = new EncodingSelector();
   private final EncodingSelector baseEncoding = new EncodingSelector();
   /**
    * When true, createContent adds the open-in choice and uses the taller layout that holds it.
    */
   private final boolean useConfiguration;
   /**
    * Initial files for the three choosers; null means no preset, and populate receives true only
    * when all three are null.
    */
   private final File leftFile, rightFile, baseFile;
   private final FileHistory options;
   /**
    * Package-visible so that MergeDialogHelper can set their files from a history entry.
    */
   FilePathPanel leftChooser;
   FilePathPanel rightChooser;
   FilePathPanel baseChooser;
   private OpenInChoice openInChoice;
   /**
    * Set in configureShell and read by fillContent, so it must exist before fillContent runs.
    */
   private HistoryDialogBase launcher;
   /**
    * Snapshots taken in dismiss; they stay null until then, which makes the matching getters
    * throw.
    */
   private File leftPath, rightPath, basePath;
   private boolean currentWindowSelected;
   private EncodingSpec leftEncodingValue, rightEncodingValue, baseEncodingValue;

   public ThreeWayMergeDialog(final FileHistory history, final DialogOwner dialogOwner) {
      // Delegates with no preset files and useConfiguration false, so no open-in choice is shown.
      this(false, null, null, null, history, dialogOwner);
   }

   public ThreeWayMergeDialog(final boolean useConfiguration, final File leftFile, final File rightFile, final File baseFile, final FileHistory options, final DialogOwner dialogOwner) {
      super(2144, "New 3-Way Merge", "Select the files to merge.", dialogOwner);
      this.useConfiguration = useConfiguration;
      this.leftFile = leftFile;
      this.rightFile = rightFile;
      this.baseFile = baseFile;
      this.options = options;
      this.setTitle("New 3-Way Merge");
      // The OK button's label becomes "Merge".
      this.getOkAction().setName("Merge");
   }

   @Override
   protected final Control createContent(final Composite composite) {
      if (composite == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
      final Composite composite2 = ClientAreaWrapper.wrap(composite);
      // A single file chooser is shared by all three path panels.
      final FileChooser fileChooser = FileChooser.forOpen(null, null, DialogStrings.getSelectFileTitle());
      this.leftChooser = this.createChooser("Left File", this.leftFile, fileChooser, composite2);
      this.rightChooser = this.createChooser("Right File", this.rightFile, fileChooser, composite2);
      this.baseChooser = this.createChooser("Base/Merged File", this.baseFile, fileChooser, composite2);
      // When there is no open-in choice, control2 is null, and that selects the first of the two
      // layouts below.
      this.openInChoice = this.useConfiguration ? new OpenInChoice(true) : null;
      final Control control2 = (this.openInChoice != null) ? this.openInChoice.createControl(composite2) : null;
      final AnimatedTree animatedTree = new AnimatedTree("Configure Encoding", composite2);

      // The encoding grid gets its own wrapped composite, which becomes the AnimatedTree's content
      // further down.
      final Composite wrap2 = ClientAreaWrapper.wrap(composite2);
      final GridBuilder gridBuilder = GridBuilder.forComposite(wrap2);
      final ItemList itemList = new ItemList();
      // Four columns: indent, label, tiny gap, editor. Each editor sits in column 3 and spans two
      // rows.
      gridBuilder.addSectionMarginShrinkColumn();
      gridBuilder.addColumn();
      gridBuilder.addTinyGapColumn();
      gridBuilder.addColumn();
      // The three encoding rows sit at indexes 0, 3 and 6. The shrink and small-gap rows between
      // them act as spacing, so the placement indexes must change together with the rows.
      gridBuilder.addRow(0, itemList);
      gridBuilder.addShrinkRow();
      gridBuilder.addSmallGapRow();
      gridBuilder.addRow(0, itemList);
      gridBuilder.addShrinkRow();
      gridBuilder.addSmallGapRow();
      gridBuilder.addRow(0, itemList);
      gridBuilder.addShrinkRow();
      // Labels go in column 1 of rows 0, 3 and 6; all three editors are created with the same
      // itemList that was passed to each addRow.
      gridBuilder.place(GuiUtils.createLabel("Left File Encoding", wrap2), 0, 1);
      gridBuilder.place(this.leftEncoding.createEditor(itemList, wrap2), 0, 3, 2, 1);
      gridBuilder.place(GuiUtils.createLabel("Right File Encoding", wrap2), 3, 1);
      gridBuilder.place(this.rightEncoding.createEditor(itemList, wrap2), 3, 3, 2, 1);
      gridBuilder.place(GuiUtils.createLabel("Base/Merged File Encoding", wrap2), 6, 1);
      gridBuilder.place(this.baseEncoding.createEditor(itemList, wrap2), 6, 3, 2, 1);
      animatedTree.setContent(wrap2);

      // Each path field is bound with this dialog as its EditorProcessor, so process receives that
      // field when it is validated.
      final ComponentBinder binder = this.getBinder();
      binder.bind(this.leftChooser.getTarget(), this);
      binder.bind(this.rightChooser.getTarget(), this);
      binder.bind(this.baseChooser.getTarget(), this);
      // The choosers, the open-in choice if present, and the three encoding selectors are all
      // attached to the inherited layout.
      this.leftChooser.addTo(this.layout);
      this.rightChooser.addTo(this.layout);
      this.baseChooser.addTo(this.layout);
      if (this.openInChoice != null) {
         this.openInChoice.bind(this.layout);
      }
      this.leftEncoding.setFormatting(this.layout);
      this.rightEncoding.setFormatting(this.layout);
      this.baseEncoding.setFormatting(this.layout);
      // Without the open-in control, the rows are: paths at 0, 2 and 4 with small gaps between
      // them, a wide margin at 5, the tree control at 6, a small gap at 7, and the growing
      // encoding grid at 8. The columns are field, gap, growing, gap and button at 4.
      if (control2 == null) {
         final GridBuilder gridBuilder6;
         (gridBuilder6 = GridBuilder.forComposite(composite2)).addColumn();
         gridBuilder6.addTinyGapColumn();
         gridBuilder6.addGrowColumn();
         gridBuilder6.addTinyGapColumn();
         gridBuilder6.addColumn();
         gridBuilder6.addRow();
         gridBuilder6.addSmallGapRow();
         gridBuilder6.addRow();
         gridBuilder6.addSmallGapRow();
         gridBuilder6.addRow();
         gridBuilder6.addWideMarginRow();
         gridBuilder6.addRow();
         gridBuilder6.addSmallGapRow();
         gridBuilder6.addGrowRow();
         gridBuilder6.placePair(this.leftChooser.getTarget(), 0, 0);
         gridBuilder6.place(this.leftChooser.getButton(), 0, 4);
         gridBuilder6.placePair(this.rightChooser.getTarget(), 2, 0);
         gridBuilder6.place(this.rightChooser.getButton(), 2, 4);
         gridBuilder6.placePair(this.baseChooser.getTarget(), 4, 0);
         gridBuilder6.place(this.baseChooser.getButton(), 4, 4);
         // Spans one row and all five columns.
         gridBuilder6.place(animatedTree.getControl(), 6, 0, 1, 5);
         gridBuilder6.place(wrap2, 8, 0, 1, 5);
         if (composite2 != null) {
            return composite2;
         }
      } else {
         // With the open-in control, the rows shift: that control sits at row 6 between wide
         // margins at 5 and 7, the tree control moves to row 8, and the encoding grid to row 10.
         final GridBuilder gridBuilder7;
         (gridBuilder7 = GridBuilder.forComposite(composite2)).addColumn();
         gridBuilder7.addTinyGapColumn();
         gridBuilder7.addGrowColumn();
         gridBuilder7.addTinyGapColumn();
         gridBuilder7.addColumn();
         gridBuilder7.addRow();
         gridBuilder7.addSmallGapRow();
         gridBuilder7.addRow();
         gridBuilder7.addSmallGapRow();
         gridBuilder7.addRow();
         gridBuilder7.addWideMarginRow();
         gridBuilder7.addRow();
         gridBuilder7.addWideMarginRow();
         gridBuilder7.addRow();
         gridBuilder7.addSmallGapRow();
         gridBuilder7.addGrowRow();
         gridBuilder7.placePair(this.leftChooser.getTarget(), 0, 0);
         gridBuilder7.place(this.leftChooser.getButton(), 0, 4);
         gridBuilder7.placePair(this.rightChooser.getTarget(), 2, 0);
         gridBuilder7.place(this.rightChooser.getButton(), 2, 4);
         gridBuilder7.placePair(this.baseChooser.getTarget(), 4, 0);
         gridBuilder7.place(this.baseChooser.getButton(), 4, 4);
         // Spans three columns, so it stays clear of the button column at 4.
         gridBuilder7.place(control2, 6, 0, 1, 3);
         gridBuilder7.place(animatedTree.getControl(), 8, 0, 1, 5);
         gridBuilder7.place(wrap2, 10, 0, 1, 5);
         if (composite2 != null) {
            return composite2;
         }
      }
      // Reached only if the wrapped composite is null.
      throw new IllegalStateException("@NotNull method must not return null");
   }

   @Override
   public final void process(final EditorBase key) throws SyncAbortException {
      if (key == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
      // Matches by identity against each chooser's target; anything that is neither the left nor
      // the right target is checked as the base field.
      if (key == this.leftChooser.getTarget()) {
         checkFileExists(this.leftChooser, "left");
      } else if (key == this.rightChooser.getTarget()) {
         checkFileExists(this.rightChooser, "right");
      } else {
         checkFileExists(this.baseChooser, "base/merged");
      }
   }

   @Override
   protected final void onSync() throws SyncAbortException {
      // The base checks run first. The pairs are then compared in the order left/right,
      // right/base, left/base, and the first matching pair aborts with the same message. For
      // example, if left equals base, the first two comparisons pass and the third throws.
      super.onSync();
      final File file = this.leftChooser.getFile();
      final File file2 = this.rightChooser.getFile();
      final File file3 = this.baseChooser.getFile();
      if (FileUtils2.isSameFile(file, file2, logKey)) {
         throw new SyncAbortException("Please select different files.");
      }
      if (FileUtils2.isSameFile(file2, file3, logKey)) {
         throw new SyncAbortException("Please select different files.");
      }
      if (FileUtils2.isSameFile(file, file3, logKey)) {
         throw new SyncAbortException("Please select different files.");
      }
   }

   @Override
   protected final void configureShell(final Shell shell) {
      if (shell == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
      // The helper is created before the base configureShell and filled after it. For example, the
      // two-argument constructor leaves all three files null, so populate receives true.
      this.launcher = new MergeDialogHelper(this, shell);
      super.configureShell(shell);
      this.launcher.populate(this.options, this.leftFile == null && this.rightFile == null && this.baseFile == null);
   }

   @Override
   protected final void fillContent(final DialogButtonBuilder dialogButtonBuilder) {
      if (dialogButtonBuilder == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
      // The helper's history group is added as an OTHER-result button ahead of the base class's
      // buttons.
      dialogButtonBuilder.addButton(this.launcher.getHistoryGroup(), DialogResult.OTHER);
      super.fillContent(dialogButtonBuilder);
   }

   @Override
   protected final void dismiss() {
      // Copies the current choosers and encodings into fields before super.dismiss; the getters
      // read only these copies.
      this.leftPath = this.leftChooser.getFile();
      this.rightPath = this.rightChooser.getFile();
      this.basePath = this.baseChooser.getFile();
      this.leftEncodingValue = this.leftEncoding.getEncoding();
      this.rightEncodingValue = this.rightEncoding.getEncoding();
      this.baseEncodingValue = this.baseEncoding.getEncoding();
      // False whenever the open-in choice was not created.
      this.currentWindowSelected = this.openInChoice != null && this.openInChoice.isCurrentWindowSelected();
      super.dismiss();
   }

   /**
    * Throws IllegalStateException if no left path was captured, for example when called before
    * dismiss or when the chooser held no file; the other five getters follow the same rule.
    */
   public final File getLeftFile() {
      final File file;
      if ((file = this.leftPath) == null) {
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

   public final File getBaseFile() {
      final File file;
      if ((file = this.basePath) == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      }
      return file;
   }

   public final EncodingSpec getLeftEncoding() {
      final EncodingSpec encodingSpec;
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

   public final EncodingSpec getBaseEncoding() {
      final EncodingSpec encodingSpec;
      if ((encodingSpec = this.baseEncodingValue) == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      }
      return encodingSpec;
   }

   public final boolean isCurrentWindowSelected() {
      return this.currentWindowSelected;
   }

   /**
    * Creates a labelled path panel on the shared chooser, refreshes it, and then presets the file,
    * which is null when no initial file was given.
    */
   private FilePathPanel createChooser(final String s, final File file, final FileChooser fileChooser, final Composite composite) {
      final FilePathPanel filePathPanel;
      (filePathPanel = FilePathPanel.create(s, fileChooser, this.getOwner(), composite)).refresh();
      filePathPanel.setFile(file);
      return filePathPanel;
   }

   /**
    * The part name is inserted into the message. A null file asks the user to choose one;
    * otherwise File.isFile must hold, so for "right" a directory or missing path gives "Please
    * choose an existing right file."
    */
   private static void checkFileExists(final FilePathPanel filePathPanel, final String s) throws SyncAbortException {
      final File file;
      if ((file = filePathPanel.getFile()) == null) {
         throw new SyncAbortException(new StringBuilder("Please choose the ").append(s).append(" file.").toString());
      } else if (!file.isFile()) {
         throw new SyncAbortException(new StringBuilder("Please choose an existing ").append(s).append(" file.").toString());
      }
   }
}
