/*
 * Find Text dialog: a combo of past searches plus a case check box and direction and origin
 * choices, all seeded from FindSettings. The combo's starting value is the first non-empty line of
 * the given text. The Find button is shown only while the combo has a value, and onChanged
 * rechecks this on each edit. On dismiss the dialog writes the choices and the search text back to
 * the settings and builds the TextFinder that getFinder returns afterwards.
 */
package nortania;

import java.util.StringTokenizer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import com.miratra.sync.gui.ClientAreaWrapper;

public final class FindTextPage extends AbstractActionDialog
  implements EditorListener
{
  private final String initialText;
  private final FindSettings settings;
  private final int maxHistory;

  private EditableComboField textField;
  private CheckBoxEditor caseSensitiveBox;
  private BooleanChoice directionBox;
  private BooleanChoice originBox;

  private TextFinder finder;

  @Override
  public final void onChanged(EditorBase w)
  {
    if (w == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // Any edit to the combo may empty or fill it, so the Find button's visibility is recomputed.
    updateOkVisibility();
  }

  public FindTextPage(String initialText, FindSettings settings, int maxHistory, DialogOwner owner)
  {
    super(2160, owner);
    if (settings == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (owner == null) throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");

    this.initialText = initialText;
    this.settings = settings;
    this.maxHistory = maxHistory;

    setTitle("Find Text");
    getOkAction().setName("Find");
  }

  @Override
  protected final Control createContent(Composite composite)
  {
    if (composite == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    final Composite wrapper = ClientAreaWrapper.wrap(composite);

    textField = new EditableComboField("Text to Find", wrapper);
    textField.setSeparator(null);
    textField.setVisibleCount(30);
    textField.initialize();
    textField.addListener(this);

    final Composite options = ClientAreaWrapper.wrap(wrapper);

    caseSensitiveBox = new CheckBoxEditor("Case sensitive", options);

    // Checked means backward: the box is loaded from isBackward and its state becomes the finder's
    // backward argument.
    directionBox = BooleanChoice.create("Direction", "Forward", "Backward", false, options);

    // Checked means entire scope, which makes the finder's first search start at a document edge
    // instead of the selection.
    originBox = BooleanChoice.create("Origin", "From cursor", "Entire scope", false, options);

    // Options grid rows 0, 2 and 4 are separated by small gaps; the check box spans all three
    // columns of row 0, and each choice pair takes row 2 or row 4.
    final GridBuilder optionsGrid = GridBuilder.forComposite(options);
    optionsGrid.addColumn();
    optionsGrid.addTinyGapColumn();
    optionsGrid.addGrowColumn();
    optionsGrid.addRow();
    optionsGrid.addSmallGapRow();
    optionsGrid.addRow();
    optionsGrid.addSmallGapRow();
    optionsGrid.addRow();
    optionsGrid.placeWrapper(caseSensitiveBox, 0, 0, 1, 3);
    optionsGrid.placePair(directionBox, 2, 0);
    optionsGrid.placePair(originBox, 4, 0);

    updateOkVisibility();

    // History is loaded before the initial text below, so the initial text becomes the shown
    // value.
    textField.setItems(settings.getPreviousSearches(), true);
    caseSensitiveBox.setChecked(settings.isCaseSensitive());
    directionBox.setChecked(settings.isBackward());
    originBox.setChecked(settings.isEntireScope());

    // Uses the first non-empty line only; for example "\nabc\ndef" puts "abc" in the combo, and
    // null leaves the combo as loaded.
    if (initialText != null)
    {
      final StringTokenizer st = new StringTokenizer(initialText, "\n", false);
      while (st.hasMoreTokens())
      {
        final String text = st.nextToken();
        if (text.length() != 0)
        {
          textField.setValue(text);
          break;
        }
      }
    }

    final MnemonicAssigner mnemonics = MnemonicAssigner.createImmediate();
    textField.applyLayout(mnemonics);
    caseSensitiveBox.applyLayout(mnemonics);
    directionBox.applyLayout(mnemonics);
    originBox.applyLayout(mnemonics);

    // Content grid: the text field pair on row 0, a section-margin row, then the options panel on
    // row 2 spanning all three columns.
    final GridBuilder contentGrid = GridBuilder.forComposite(wrapper);
    contentGrid.addColumn();
    contentGrid.addTinyGapColumn();
    contentGrid.addGrowColumn();
    contentGrid.addRow();
    contentGrid.addRow(com.miratra.sync.gui.LayoutMetrics.getInstance().getSectionMargin());
    contentGrid.addRow();
    contentGrid.placePair(textField, 0, 0);
    contentGrid.place(options, 2, 0, 1, 3);

    return wrapper;
  }

  @Override
  protected final void dismiss()
  {
    // The text and options are saved to the shared settings before the finder is built, so the
    // replace dialog and later sessions see them.
    settings.addPreviousSearch(textField.getValue(), maxHistory);
    settings.setCaseSensitive(caseSensitiveBox.isChecked());
    settings.setBackward(directionBox.isChecked());
    settings.setEntireScope(originBox.isChecked());

    // The Find button is shown only while this value is non-null, and TextFinder requires a
    // non-empty pattern.
    final String text = textField.getValueOrNull();
    finder = new TextFinder(text, caseSensitiveBox.isChecked(), directionBox.isChecked(), originBox.isChecked());

    // Runs last so the finder is already set once the dialog closes.
    super.dismiss();
  }

  /**
   * Null until dismiss has run.
   */
  public final TextFinder getFinder()
  {
    return finder;
  }

  private void updateOkVisibility()
  {
    // Hides Find instead of disabling it while the combo is empty.
    getOkAction().setVisible(textField.getValueOrNull() != null);
  }
}
