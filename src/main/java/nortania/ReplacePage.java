/*
 * Replace dialog over a MergeTextView: a find combo and a replace combo backed by the shared
 * FindSettings histories, plus case and direction options. FindAction and ReplaceAction share this
 * page's package-visible state: the current finder, the editor, the settings, the replace combo
 * and the history limit. The finder persists across clicks, so each Find continues from the editor
 * selection. Any edit to the find combo drops it, so the next click rebuilds it from the fields
 * through createFinder. Each search reports through a SearchResultHandler, which clears the finder
 * when nothing more is found.
 */
package nortania;

import java.util.StringTokenizer;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import com.miratra.sync.gui.ClientAreaWrapper;

public final class ReplacePage extends AbstractFormDialog
  implements EditorListener
{
  public static void show(MergeTextView editor, FindContext findContext, DialogOwner context)
  {
    if (editor == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (findContext == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (context == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    // The dialog is shown with a no-op result callback; all work happens through its Find and
    // Replace buttons.
    final ReplacePage dialog = new ReplacePage(editor, findContext, context);
    dialog.show(ResultCallback.NOOP);
  }

  final MergeTextView editor;
  private final Action2 findButton;
  private final Action2 replaceButton;
  final FindSettings settings;
  final int maxHistory;
  private EditableComboField findField;
  EditableComboField replaceField;
  private CheckBoxEditor caseSensitiveBox;
  private BooleanChoice directionBox;
  TextFinder finder;

  /**
   * Captures the settings object and the history limit once; the buttons are created here, before
   * the content exists.
   */
  private ReplacePage(MergeTextView editor, FindContext findContext, DialogOwner context)
  {
    super(2160, context);
    if (context == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");

    this.editor = editor;
    this.settings = findContext.getSettings();
    this.maxHistory = findContext.getMaxHistory();
    this.findButton = new FindAction(this, "Find");
    this.replaceButton = new ReplaceAction(this, "Replace");

    setTitle("Replace");
  }

  @Override
  protected final void fillContent(DialogButtonBuilder z)
  {
    if (z == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    // Find and Replace are both affirmation buttons; Close is the cancel button.
    final Button find = z.addButton(findButton, DialogResult.AFFIRMATION);
    final Button replace = z.addButton(replaceButton, DialogResult.AFFIRMATION);
    z.addButton(new CloseDialogTask(this, DialogStrings.getClose(), -1), DialogResult.CANCEL);

    // Find is the default button, so pressing Enter searches.
    setDefaultButton(find);
    layout.addButton(find);
    layout.addButton(replace);
  }

  @Override
  public final void onChanged(EditorBase w)
  {
    if (w == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    // Only find-combo edits matter: they toggle the buttons and drop the finder, so the next Find
    // or Replace starts a new search from the new text instead of continuing the old one.
    if (w == findField)
    {
      updateButtons();
      finder = null;
    }
  }

  @Override
  protected final Control createContent(Composite composite)
  {
    if (composite == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");

    final Composite wrapper = ClientAreaWrapper.wrap(composite);

    findField = createTextField("Text to Find", wrapper);
    findField.initialize();
    findField.setItems(settings.getPreviousSearches(), true);
    // Runs after the history items are set, so the editor text's first non-empty line becomes the
    // shown value.
    loadSelection(editor.getText());

    replaceField = createTextField("Replace With", wrapper);
    replaceField.setItems(settings.getPreviousReplaces(), true);

    final Composite options = ClientAreaWrapper.wrap(wrapper);

    caseSensitiveBox = new CheckBoxEditor("Case sensitive", options);
    caseSensitiveBox.setChecked(settings.isCaseSensitive());

    // Checked means backward, matching isBackward here and the backward argument in createFinder.
    directionBox = BooleanChoice.create("Direction", "Forward", "Backward", false, options);
    directionBox.setChecked(settings.isBackward());

    // Options grid: the check box spans row 0 and the direction pair sits on row 2, after a small
    // gap row.
    final GridBuilder optionsGrid = GridBuilder.forComposite(options);
    optionsGrid.addColumn();
    optionsGrid.addTinyGapColumn();
    optionsGrid.addGrowColumn();
    optionsGrid.addRow();
    optionsGrid.addSmallGapRow();
    optionsGrid.addRow();
    optionsGrid.placeWrapper(caseSensitiveBox, 0, 0, 1, 3);
    optionsGrid.placePair(directionBox, 2, 0);

    findField.addListener(this);
    // Called directly because the listener is attached only after the combo was seeded.
    updateButtons();

    findField.applyLayout(layout);
    replaceField.applyLayout(layout);
    caseSensitiveBox.applyLayout(layout);
    directionBox.applyLayout(layout);

    // Content grid: find pair on row 0, replace pair on row 2, a section-margin row 3, then
    // options on row 4 spanning all three columns.
    final GridBuilder contentGrid = GridBuilder.forComposite(wrapper);
    contentGrid.addColumn();
    contentGrid.addTinyGapColumn();
    contentGrid.addGrowColumn();
    contentGrid.addRow();
    contentGrid.addSmallGapRow();
    contentGrid.addRow();
    contentGrid.addRow(com.miratra.sync.gui.LayoutMetrics.getInstance().getSectionMargin());
    contentGrid.addRow();
    contentGrid.placePair(findField, 0, 0);
    contentGrid.placePair(replaceField, 2, 0);
    contentGrid.place(options, 4, 0, 1, 3);

    return wrapper;
  }

  private void updateButtons()
  {
    // Hiding both buttons while the find combo is empty keeps createFinder's requireNotNull from
    // failing.
    final boolean visible = findField.getValueOrNull() != null;
    findButton.setVisible(visible);
    replaceButton.setVisible(visible);
  }

  /**
   * Sets the find combo to the first non-empty line; for example "\n\nfoo\nbar" gives "foo". A
   * null text leaves the combo unchanged.
   */
  private void loadSelection(String text)
  {
    if (text == null) return;
    final StringTokenizer st = new StringTokenizer(text, "\n", false);
    while (st.hasMoreTokens())
    {
      final String value = st.nextToken();
      if (value.length() != 0)
      {
        findField.setValue(value);
        break;
      }
    }
  }

  /**
   * Requires a non-null finder, set by createFinder or kept from the previous click. Passing true
   * searches in the finder's own direction.
   */
  final void findNext()
  {
    finder.find(editor, true, new SearchResultHandler(this));
  }

  /**
   * Also records the text and options in the shared settings. entireScope is always false here, so
   * the first search starts from the current selection instead of a document edge.
   */
  final TextFinder createFinder()
  {
    final String text = (String)GuiUtils.requireNotNull(findField.getValueOrNull());
    final boolean caseSensitive = caseSensitiveBox.isChecked();
    final boolean backward = directionBox.isChecked();

    settings.addPreviousSearch(text, maxHistory);
    settings.setCaseSensitive(caseSensitive);
    settings.setBackward(backward);

    return new TextFinder(text, caseSensitive, backward, false);
  }

  /**
   * Both combos use no separator and 30 visible items, as in the Find Text dialog; callers fill in
   * their items.
   */
  private static EditableComboField createTextField(String title, Composite layout)
  {
    if (layout == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");

    final EditableComboField field = new EditableComboField(title, layout);
    field.setSeparator(null);
    field.setVisibleCount(30);
    return field;
  }
}
