/*
 * Builds a grid of color buttons for the diff view's colors and for each highlight category, and
 * copies values between those buttons and a ColorSettings plus SyntaxSettings pair. createControls
 * must run first, because it creates every button that loadSettings, saveSettings and bindDefaults
 * touch. loadSettings fills the buttons and saveSettings writes them back. The reset button
 * reloads the buttons from freshly made settings objects without saving anything. A checkbox
 * listener keeps the current-line button enabled only while highlighting is checked.
 */
package nortania;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public final class ColorSettingsPanel {

  /**
   * When false, no comment button is created and commentColor stays null, which is why every use
   * of it is guarded.
   */
  private final boolean commentsEnabled;

  private ColorButton textColor;
  private ColorButton gutterColor;
  private ColorButton whitespaceColor;
  private ColorButton trailingWhitespaceColor;
  private ColorButton editableColor;
  private ColorButton readOnlyColor;
  private ColorButton gutterBackground;
  private ColorButton modifiedColor;
  private ColorButton addedColor;
  private ColorButton removedColor;
  private ColorButton conflictColor;
  private ColorButton commentColor;

  private CheckBoxEditor highlightCheckBox;
  private ColorButton currentLineColor;
  /**
   * Maps each HighlightCode to its button; insertion order follows HighlightCode.codes and later
   * decides where each button sits in the grid.
   */
  private Map categoryColors;
  private Button resetButton;

  public ColorSettingsPanel(final boolean commentsEnabled) {
    this.commentsEnabled = commentsEnabled;
  }

  public final void loadSettings(final ColorSettings settings,
                           final SyntaxSettings syntaxSettings) {
    this.textColor.setColor(settings.getBackgroundColor());
    this.gutterColor.setColor(settings.getGutterColor());
    this.whitespaceColor.setColor(settings.getWhitespaceColor());
    this.trailingWhitespaceColor.setColor(settings.getTrailingWhitespaceColor());
    this.editableColor.setColor(settings.getEditableBackgroundColor());
    this.readOnlyColor.setColor(settings.getReadOnlyBackgroundColor());
    this.gutterBackground.setColor(settings.getGutterBackgroundColor());
    this.modifiedColor.setColor(settings.getModifiedColor());
    this.addedColor.setColor(settings.getAddedColor());
    this.removedColor.setColor(settings.getRemovedColor());
    this.conflictColor.setColor(settings.getConflictBackground());

    // The box shows whether a current-line color is set, while the button always shows the default
    // color, so unchecking still leaves a color to return to.
    highlightCheckBox.setChecked(settings.getCurrentLineColor() != null);
    currentLineColor.setColor(settings.getDefaultCurrentLineColor());
    if (commentColor != null) {
      this.commentColor.setColor(settings.getCommentBackgroundColor());
    }

    // Relies on createControls having put a button for every code; a missing entry would make the
    // cast-and-call fail with a NullPointerException.
    for (final Object syntaxType2 : HighlightCode.codes) {
      final HighlightCode syntaxType = (HighlightCode) syntaxType2;
      ((ColorButton)this.categoryColors.get(
          syntaxType)).setColor(syntaxSettings.getColor(syntaxType));
    }

    // Re-derives the button's enabled state from the box just set, so the two agree after every
    // load.
    updateCurrentLineEnabled();
  }

  public final void saveSettings(final ColorSettings settings,
                           final SyntaxSettings syntaxSettings) {
    settings.setBackgroundColor(this.textColor.getColor());
    settings.setGutterColor(this.gutterColor.getColor());
    settings.setWhitespaceColor(this.whitespaceColor.getColor());
    settings.setTrailingWhitespaceColor(this.trailingWhitespaceColor.getColor());
    settings.setEditableBackgroundColor(this.editableColor.getColor());
    settings.setReadOnlyBackgroundColor(this.readOnlyColor.getColor());
    settings.setGutterBackgroundColor(this.gutterBackground.getColor());
    settings.setModifiedColor(this.modifiedColor.getColor());
    settings.setAddedColor(this.addedColor.getColor());
    settings.setRemovedColor(this.removedColor.getColor());
    settings.setConflictBackground(this.conflictColor.getColor());

    // When unchecked only the flag is stored; the default color keeps its old value instead of
    // taking the button's.
    final boolean acceptCurrentLineColor = highlightCheckBox.isChecked();
    settings.setHighlightCurrentLine(acceptCurrentLineColor);
    if (acceptCurrentLineColor) {
      settings.setDefaultCurrentLineColor(currentLineColor.getColor());
    }

    if (commentColor != null) {
      settings.setCommentBackgroundColor(this.commentColor.getColor());
    }

    for (final Object syntaxType2 : HighlightCode.codes) {
      final HighlightCode syntaxType = (HighlightCode) syntaxType2;
      syntaxSettings.setColor(syntaxType,
                              ((ColorButton)this.categoryColors.get(
                                  syntaxType)).getColor());
    }
  }

  public final void createControls(final Composite parent) {
    // All controls are created in the wrapped composite returned here, not in the raw parent.
    final Composite parent2 = com.miratra.sync.gui.ClientAreaWrapper.wrap(parent);

    this.textColor = new ColorButton("Text", parent2);
    this.gutterColor = new ColorButton("Gutter", parent2);
    this.whitespaceColor = new ColorButton("Whitespace", parent2);
    this.trailingWhitespaceColor =
      new ColorButton("Trailing Whitespace", parent2);
    this.editableColor = new ColorButton("Editable", parent2);
    this.readOnlyColor = new ColorButton("Read-Only", parent2);
    this.gutterBackground = new ColorButton("Gutter", parent2);
    if (commentsEnabled) {
      this.commentColor = new ColorButton("Comment", parent2);
    }
    this.modifiedColor = new ColorButton("Modified", parent2);
    this.addedColor = new ColorButton("Added", parent2);
    this.removedColor = new ColorButton("Removed", parent2);
    this.conflictColor = new ColorButton("Conflict", parent2);

    this.highlightCheckBox = new CheckBoxEditor("Highlight current line", parent2);
    this.currentLineColor = new ColorButton("Current Line", parent2);

    // A LinkedHashMap, so the layout loop below visits categories in the order they were added.
    this.categoryColors =
      new LinkedHashMap();
    for (final Object syntaxType3 : HighlightCode.codes) {
      final HighlightCode syntaxType =
          (HighlightCode) syntaxType3;
      final ColorButton label =
          new ColorButton(SyntaxTypeLabels.getLabel(syntaxType), parent2);
      this.categoryColors.put(syntaxType, label);
    }

    // Clicking it runs ResetDefaultsAction, which calls loadSettings with default objects.
    this.resetButton =
        GuiUtils.createButton(new ResetDefaultsAction(this, "Reset to Defaults"),  parent2);

    highlightCheckBox.addListener(new HighlightListener2(this));

    // Sets the initial enabled state before any settings are loaded.
    updateCurrentLineEnabled();

    // Columns alternate label cells sharing one width group with large-gap columns; button columns
    // are 0, 2, 4 and 6. Rows alternate too, so content sits on even rows.
    final ItemList columnSize = new ItemList();
    final GridBuilder builder = GridBuilder.forComposite(parent2);
    builder.addColumn(0, columnSize);
    builder.addLargeGapColumn();
    builder.addColumn(0, columnSize);
    builder.addLargeGapColumn();
    builder.addColumn(0, columnSize);
    builder.addLargeGapColumn();
    builder.addColumn(0, columnSize);
    builder.addRow();
    builder.addSmallGapRow();
    builder.addRow();
    builder.addWideMarginRow();
    builder.addRow();
    builder.addSmallGapRow();
    builder.addRow();
    builder.addSmallGapRow();
    builder.addRow();
    builder.addSmallGapRow();
    builder.addRow();
    builder.addWideMarginRow();
    builder.addRow();
    builder.addSmallGapRow();
    builder.addRow();
    builder.addSmallGapRow();
    builder.addRow();
    builder.addSmallGapRow();
    builder.addRow();
    builder.addSmallGapRow();
    builder.addRow();
    // The growing row takes the spare height, pushing the reset button to the bottom.
    builder.addGrowRow(com.miratra.sync.gui.LayoutMetrics.getInstance().getWideMargin());
    builder.addRow();

    // Section labels span the seven columns of a single row; the buttons of each section go on the
    // next content row.
    builder.placeLabel("Foreground", 0, 0, 1, 7);
    builder.place(this.textColor.getControl(), 2, 0);
    builder.place(this.gutterColor.getControl(), 2, 2);
    builder.place(this.whitespaceColor.getControl(), 2, 4);
    builder.place(this.trailingWhitespaceColor.getControl(), 2, 6);

    builder.placeLabel("Background", 4, 0, 1, 7);
    builder.place(this.editableColor.getControl(), 6, 0);
    builder.place(this.readOnlyColor.getControl(), 6, 2);
    builder.place(this.gutterBackground.getControl(), 6, 4);
    if (commentColor != null) {
      builder.place(this.commentColor.getControl(), 6, 6);
    }

    // The modified, added, removed and conflict buttons form a row with no section label of their
    // own.
    builder.place(this.modifiedColor.getControl(), 8, 0);
    builder.place(this.addedColor.getControl(), 8, 2);
    builder.place(this.removedColor.getControl(), 8, 4);
    builder.place(this.conflictColor.getControl(), 8, 6);

    // The current-line button shares the row with its box, in column 2.
    builder.placeWrapper(highlightCheckBox, 10, 0);
    builder.place(currentLineColor.getControl(), 10, 2);

    builder.placeLabel(SyntaxTypeLabels.getSyntaxTitle(), 12, 0, 1, 7);

    // Four buttons per row: index 5, for example, gives row 14 + 2*(5/4) = 16 and column 2*(5%4) =
    // 2. Rows 14 to 20 hold sixteen buttons before the reset button's row 22.
    int index = 0;
    for (final Object cmp : this.categoryColors.values()) {
      final int row = 14 + 2*(index / 4);
      final int column = index % 4;
      builder.place(((ColorButton) cmp).getControl(), row, 2*column);
      index++;
    }

    builder.place(this.resetButton, 22,  0, 1, 7, true, true, true, false);
  }

  public final void bindDefaults(final MnemonicAssigner mnemonicAssigner) {
    // Both the checkbox and the reset button take part in mnemonic assignment.
    highlightCheckBox.applyLayout(mnemonicAssigner);

    mnemonicAssigner.addButton(resetButton);
  }

  final void updateCurrentLineEnabled() {
    // Called after loads, at creation, and by HighlightListener2 whenever the box changes.
    currentLineColor.setEnabled(highlightCheckBox.isChecked());
  }
}
