/*
 * Base for a search text input with a hint, an optional dropdown menu, enablement and keyboard
 * routing to another control. detectNativeSearch should run first, since it decides which of two
 * subclasses create returns. layoutControl then asks the subclass to build its control, which must
 * set the text field before the rest of layoutControl uses it. The other methods act on that text
 * field.
 */
package nortania;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.WidgetUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SearchField {

  /**
   * Owned by this field: replaced through setMenu and disposed by hideMenu.
   */
  @Nullable
  Menu dropdownMenu;

  private boolean enabled = true;

  protected Text text;

  /**
   * Shared by all instances; set by detectNativeSearch and read by create.
   */
  private static boolean useNative;

  protected abstract Control createControl(@NotNull String hint, boolean native_, int width, @NotNull Composite parent);

  public static void detectNativeSearch(@NotNull Display display) {
    Shell shell = new Shell(display);
    Text text = new Text(shell, SWT.SEARCH | SWT.ICON_SEARCH | SWT.ICON_CANCEL);
    // A throwaway shell holds a probe Text; if the ICON_SEARCH bit is still in its style, the
    // native search look is taken as available.
    boolean isNative = (text.getStyle() & (SWT.ICON_SEARCH)) != 0;

    shell.dispose();

    // The system property ui.search.useNative overrides the detected default.
    useNative = SystemProperties.getBoolean("ui.search.useNative", isNative);
  }

  public static SearchField create() {
    // Before detectNativeSearch has run, useNative is false, so the HintedTextRow form is
    // returned.
    return useNative ? new HintTextInput() : new HintedTextRow();
  }

  protected SearchField() {
  }

  @NotNull
  public final Control layoutControl(@NotNull String hint, boolean native_, int width, @NotNull Composite parent) {
    Control layout;

    // On macOS the width argument is ignored and 200 is passed instead; the control sits in a
    // wrapper composite together with a hidden read-only combo in the same grid cell.
    if (Platform.isMacOs()) {
      Composite wrapper = ClientAreaWrapper.wrap(parent);
      Control control = createControl(hint, native_, 200, wrapper);

      final Combo dummy = new Combo(wrapper, SWT.BORDER | SWT.READ_ONLY);
      dummy.setVisible(false);

      GridBuilder grid = GridBuilder.forComposite(wrapper);
      grid.addGrowColumn();
      grid.addGrowRow();

      // An invisible combo shares the cell with the text control.
      grid.place(dummy, 0, 0, 1, 1, false, true, false, true);
      grid.place(control, 0, 0, 1, 1, false, true, false, true);

      layout = wrapper;
    } else {
      layout = createControl(hint, native_, width, parent);
    }

    // The text field is used here, after createControl, so a subclass must assign it there.
    TextSelectionUtil.addSelectAllOnFocus(text);
    // Hide the menu when the text control is disposed.
    text.addListener(SWT.Dispose, new MenuDismissListener(this));

    return layout;
  }

  @NotNull
  public final Control getText() {
    return text;
  }

  public final String getQuery() {
    return StringUtils.emptyToNull(StringUtils.trimConditional(text.getText(), " \t", true, false));
  }

  public final void setText(String value) {
    TextSelectionUtil.setTextAndSelect(value, text);
  }

  public final void setMenu(@NotNull Menu value) {
    // The previous menu is disposed before the new one is stored, so at most one dropdown belongs
    // to the field.
    hideMenu();
    dropdownMenu = value;
  }

  protected final boolean isEnabled() {
    return enabled;
  }

  public final void setEnabled(boolean value) {
    // Returning early on an unchanged value skips updateEnabled, which subclasses may override.
    if (enabled == value) {
      return;
    }

    enabled = value;
    updateEnabled();
  }

  protected void updateEnabled() {
    text.setEnabled(enabled);
  }

  public final void bind(@NotNull Action2 action) {
    WidgetUtils.bindShortcut(action, text);
  }

  public final void focus() {
    text.setFocus();
  }

  public final void addChangeListener(@NotNull TextChangeCallback cb) {
    text.addModifyListener(new TextChangeAdapter(this, cb));
  }

  /**
   * One KeyFocusListener receives Traverse, KeyUp and KeyDown events from the text field; both
   * local variables refer to that same object.
   */
  public final void addKeyHandling(final Control control) {
    KeyFocusListener input;
    Listener focus = input = new KeyFocusListener(this, control);
    text.addListener(SWT.Traverse, focus);
    text.addListener(SWT.KeyUp, focus);
    text.addListener(SWT.KeyDown, input);
  }

  final void hideMenu() {
    // Does nothing when no menu is set; clearing the field after disposal keeps a later call from
    // disposing the same menu again.
    if (dropdownMenu == null) {
      return;
    }

    dropdownMenu.dispose();
    dropdownMenu = null;
  }
}
