/*
 * Builds and binds the compare tab of the settings dialog. createCompareControls creates the
 * editors and lays them out in a grid; after that, loadSettings copies a CompareSettings into
 * them, saveSettings copies them back, and applyTheme passes each editor to a MnemonicAssigner.
 * The whole-line whitespace and case checkboxes exist only when the panel is built with
 * showLineOptions set. Every other method checks them for null and otherwise leaves those two
 * flags untouched. Text view options go through the inherited load and save.
 */
package nortania;

import com.miratra.sync.gui.ClientAreaWrapper;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public class CompareOptionsPanel2 extends TextViewSettingsPanel {
   /**
    * Returns an action that opens the settings dialog on a CompareSettingsPage2, and that page
    * always builds this panel with line options shown.
    */
   public static Action2 createPanel(@NotNull DiffViewController controller, @NotNull KeyStrokeManager keyStrokes, @NotNull DialogOwner dialogOwner) {
      if (controller == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (keyStrokes == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else if (dialogOwner == null) {
         throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
      } else {
         return new OpenSettingsAction(new CompareSettingsPage2(keyStrokes, controller), dialogOwner);
      }
   }

   /**
    * Fixed at construction; decides whether the two line-comparison checkboxes are created and
    * which of the two grid layouts is used.
    */
   private final boolean showLineOptions;
   private CheckBoxEditor ignoreWhitespaceCheckbox;
   private CheckBoxEditor ignoreCaseCheckbox;
   private CheckBoxEditor trimCheckbox;
   /**
    * Its option values are WordDiffMode constants, so saveSettings can cast getValue straight to
    * WordDiffMode.
    */
   private RadioGroup innerLineGroup;

   public CompareOptionsPanel2(boolean showLineOptions) {
      this.showLineOptions = showLineOptions;
   }

   /**
    * createCompareControls must run first, or innerLineGroup and trimCheckbox are null.
    */
   public final void loadSettings(@NotNull CompareSettings settings) {
      if (settings == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         super.load(settings.getTextSettings());
         this.innerLineGroup.setValue((Object) settings.getInnerLineComparisonType());
         if (this.ignoreWhitespaceCheckbox != null && this.ignoreCaseCheckbox != null) {
            this.ignoreWhitespaceCheckbox.setChecked(settings.isIgnoreWhitespaces());
            this.ignoreCaseCheckbox.setChecked(settings.isIgnoreCaseChanges());
         }

        this.trimCheckbox.setChecked(settings.isTrimInnerLineChanges());
      }
   }

   /**
    * Like loadSettings, this needs createCompareControls to have run. The radio value becomes the
    * inner-line type, and checkbox states are pushed into the settings' observable flags, which
    * notify their listeners when a value changes.
    */
   public final void saveSettings(@NotNull CompareSettings settings) {
      if (settings == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         super.save(settings.getTextSettings());
         settings.setInnerLineComparisonType((WordDiffMode)this.innerLineGroup.getValue());
         if (this.ignoreWhitespaceCheckbox != null && this.ignoreCaseCheckbox != null) {
            settings.getIgnoreWhitespacesFlag().setValue(this.ignoreWhitespaceCheckbox.isChecked());
            settings.getIgnoreCaseChangesFlag().setValue(this.ignoreCaseCheckbox.isChecked());
         }

         settings.getTrimInnerLineChangesFlag().setValue(this.trimCheckbox.isChecked());
      }
   }

   @NotNull
   public final Control createCompareControls(Composite composite) {
      // Controls are created on the wrapped client area rather than on the passed composite, and
      // that wrapper is what gets returned.
      Composite clientArea = ClientAreaWrapper.wrap(composite);


  // Shared by the radio group and by the grid row that holds it.
  ItemList itemList = new ItemList();
  if (this.showLineOptions) {
     this.ignoreWhitespaceCheckbox = new CheckBoxEditor("Ignore whitespace for line comparison", clientArea);
     this.ignoreCaseCheckbox = new CheckBoxEditor("Ignore case changes for line comparison", clientArea);
  }
     // Five options are added with ALPHANUMERIC first, each labelled by the mode's getName.
     this.innerLineGroup = RadioGroup.createSpaced("Inner-Line Comparison", itemList, clientArea);
     this.innerLineGroup.addOption(WordDiffMode.ALPHANUMERIC.getName(), WordDiffMode.ALPHANUMERIC);
     this.innerLineGroup.addOption(WordDiffMode.CHARACTER.getName(), WordDiffMode.CHARACTER);
     this.innerLineGroup.addOption(WordDiffMode.CPP.getName(), WordDiffMode.CPP);
     this.innerLineGroup.addOption(WordDiffMode.JAVA.getName(), WordDiffMode.JAVA);
     this.innerLineGroup.addOption(WordDiffMode.OFF.getName(), WordDiffMode.OFF);
     this.trimCheckbox = new CheckBoxEditor("Trim equal start/end of Inner-Line changes", clientArea);
     // Without line options the grid has rows 0 to 3: radio group, shrink row, small gap and trim
     // checkbox. The first number in each place call is a row index in that adding order.
     if (!this.showLineOptions) {
        GridBuilder grid;
        (grid = GridBuilder.forComposite(clientArea)).addColumn();
        grid.addTinyGapColumn();
        grid.addGrowColumn();
        grid.addRow(0, itemList);
        grid.addShrinkRow();
        grid.addSmallGapRow();
        grid.addRow();
        grid.placePair(this.innerLineGroup, 0, 0, 2, 1);
        grid.place(this.trimCheckbox.getMainControl(), 3, 0, 1, 3);
        if (clientArea != null) {
           return clientArea;
        }
     } else {
        // With line options the rows run 0 to 7: whitespace checkbox, gap, case checkbox, gap,
        // radio group, shrink row, gap, trim checkbox, which matches the indexes 0, 2, 4 and 7
        // given to place and placePair.
        GridBuilder grid;
        (grid = GridBuilder.forComposite(clientArea)).addColumn();
        grid.addTinyGapColumn();
        grid.addGrowColumn();
        grid.addRow();
        grid.addSmallGapRow();
        grid.addRow();
        grid.addSmallGapRow();
        grid.addRow(0, itemList);
        grid.addShrinkRow();
        grid.addSmallGapRow();
        grid.addRow();
        grid.place(this.ignoreWhitespaceCheckbox.getMainControl(), 0, 0, 1, 3);
        grid.place(this.ignoreCaseCheckbox.getMainControl(), 2, 0, 1, 3);
        grid.placePair(this.innerLineGroup, 4, 0, 2, 1);
        grid.place(this.trimCheckbox.getMainControl(), 7, 0, 1, 3);
        if (clientArea != null) {
           return clientArea;
        }
     }

     // Reached only if the wrapper returned null.
     throw new IllegalStateException("@NotNull method must not return null");
}

   /**
    * Also requires createCompareControls first, since the radio group and trim checkbox are used
    * without a null check.
    */
   public final void applyTheme(@NotNull MnemonicAssigner settings) {
      if (settings == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         if (this.ignoreWhitespaceCheckbox != null && this.ignoreCaseCheckbox != null) {
            this.ignoreWhitespaceCheckbox.applyLayout(settings);
            this.ignoreCaseCheckbox.applyLayout(settings);
         }

         this.innerLineGroup.applyLayout(settings);
         this.trimCheckbox.applyLayout(settings);
      }
   }
}
