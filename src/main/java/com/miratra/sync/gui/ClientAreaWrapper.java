/*
 * Static factory methods create SWT controls with shared styles, so callers across the GUI get
 * consistent widgets. On macOS, or when the controlInsets.osx property says so, several controls
 * get extra padding through ControlMetrics.setPadding. Editable combos and every text control get
 * a listener that makes MOD1+A select all. Panels made by wrap, including tab pages, can be
 * outlined in red for layout debugging. setupKeyBindings and the traverse filter on multi-line
 * fields give text controls the same keyboard behaviour on all platforms.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.jetbrains.annotations.NotNull;

import nortania.Platform;
import nortania.SystemProperties;

/**
 * Wrapper for SWT UI components.
 */
public final class ClientAreaWrapper {
  /**
   * Read once when the class loads; when true, every panel from wrap and createTabPage gets an
   * OutlinePaintListener.
   */
  private static final boolean paintOutline = SystemProperties.getBoolean("debug.panel.paintOutline", false);

  /**
   * Defaults to whether the platform is macOS, but the system property can force it on or off;
   * read once at class load. createTextControl does not use this flag and checks the platform
   * directly.
   */
  private static final boolean osxInsets = SystemProperties.getBoolean("controlInsets.osx", Platform.isMacOs());

  /**
   * Creates a toggle button when toggle is true, otherwise a push button; no text or image is set,
   * so the caller must add one.
   */
  public static Button createButton(final boolean toggle, @NotNull final Composite parent) {
    final Button button = new Button(parent, toggle ? SWT.TOGGLE : SWT.PUSH);
    if (osxInsets) {
      ControlMetrics.setPadding(button, new Padding(6, 4));
    }
    return button;
  }

  public static Button createCheckButton(@NotNull final String text, @NotNull final Composite parent) {
    final Button button = new Button(parent, SWT.CHECK);
    button.setText(text);
    return button;
  }

  /**
   * Only this editable variant gets ComboSelectAllListener; the read-only combo below has no text
   * to select.
   */
  public static Combo createCombo(@NotNull final Composite parent) {
    final Combo combo = new Combo(parent, SWT.BORDER);
    if (osxInsets) {
      ControlMetrics.setPadding(combo, new Padding(0, 1, 3, 0));
    }
    combo.addKeyListener(new ComboSelectAllListener(combo));
    return combo;
  }

  public static Combo createReadOnlyCombo(@NotNull final Composite parent) {
    final Combo combo = new Combo(parent, SWT.READ_ONLY | SWT.BORDER);
    if (osxInsets) {
      ControlMetrics.setPadding(combo, new Padding(0, 0, 3, 0));
    }
    return combo;
  }

  public static Label createEmptyLabel(@NotNull final Composite parent) {
    final Label label = new Label(parent, SWT.NULL);
    return label;
  }

  public static Label createImageLabel(@NotNull final Image image, @NotNull final Composite parent) {
    final Label label = new Label(parent, SWT.NULL);
    label.setImage(image);
    return label;
  }

  @NotNull
  public static Label createTextLabel(@NotNull final String text, @NotNull final Composite parent) {
    final Label label = createLabel(text, SWT.LEFT, parent);
    return label;
  }

  /**
   * The style is passed to the Label unchanged, so callers choose the alignment; createTextLabel
   * uses SWT.LEFT.
   */
  public static Label createLabel(@NotNull final String text, final int style, @NotNull final Composite parent) {
    final Label label = new Label(parent, style);
    label.setText(text);
    return label;
  }

  /**
   * The listener is registered for SWT.Selection, which a Link fires when its link text is
   * clicked.
   */
  public static Link createLink(@NotNull final String text, @NotNull final Listener listener, @NotNull final Composite parent) {
    final Link link = new Link(parent, SWT.NULL);
    if (osxInsets) {
      ControlMetrics.setPadding(link, new Padding(0, 0, 0, 3));
    }
    link.setText(text);
    link.addListener(SWT.Selection, listener);
    return link;
  }

  /**
   * SWT.NO_RADIO_GROUP stops SWT from grouping radio buttons placed directly in this panel;
   * createRadioButton adds them to a RadioButtonGroup instead.
   */
  public static Composite wrap(@NotNull final Composite parent) {
    final Composite panel = new Composite(parent, SWT.NO_RADIO_GROUP);
    if (paintOutline) {
      panel.addPaintListener(new OutlinePaintListener(panel));
    }
    return panel;
  }

  public static ProgressBar createProgressBar(final int minimum, final int maximum, @NotNull final Composite parent) {
    final ProgressBar bar = new ProgressBar(parent, SWT.SMOOTH);
    bar.setMinimum(0);
    bar.setMaximum(100);
    return bar;
  }

  public static Button createRadioButton(@NotNull final String text, @NotNull final RadioButtonGroup group, @NotNull final Composite parent) {
    final Button button = new Button(parent, SWT.RADIO);
    button.setText(text);
    group.add(button);
    return button;
  }

  public static TabFolder createTabFolder(@NotNull final Composite parent) {
    final TabFolder tabFolder = new TabFolder(parent, SWT.TOP);
    return tabFolder;
  }

  /**
   * The page panel uses a FillLayout with 6-pixel margins, so content added to it fills the tab. A
   * new TabItem is appended at the end of the folder with the panel as its control, and the panel
   * is returned so the caller can fill it.
   */
  @NotNull
  public static Composite createTabPage(@NotNull final TabFolder tabFolder, final String title) {
    final Composite panel = wrap(tabFolder);
    final FillLayout panelLayout = new FillLayout();
    panelLayout.marginWidth = 6;
    panelLayout.marginHeight = 6;
    panel.setLayout(panelLayout);

    final TabItem item = new TabItem(tabFolder, SWT.NULL);
    item.setText(title);
    item.setControl(panel);

    return panel;
  }

  /**
   * MOD1 is Command on macOS and Ctrl elsewhere, so the select-all binding follows each platform's
   * own modifier. The word-deletion bindings always use Ctrl.
   */
  public static void setupKeyBindings(@NotNull final StyledText styledText) {
    // Bind select all and word deletion on all platforms.
    styledText.setKeyBinding('A' | SWT.MOD1, ST.SELECT_ALL);
    styledText.setKeyBinding(SWT.CTRL | SWT.BS, ST.DELETE_WORD_PREVIOUS);
    styledText.setKeyBinding(SWT.CTRL | SWT.DEL, ST.DELETE_WORD_NEXT);

    // Only macOS also gets the Emacs-style Ctrl bindings below.
    if (!Platform.isMacOs()) {
      return;
    }

    // Each letter moves the caret with Ctrl and extends the selection with Ctrl+Shift, for example
    // Ctrl+E goes to the line end and Ctrl+Shift+E selects to it.
    bindCtrlKey('A', ST.LINE_START, ST.SELECT_LINE_START, styledText);
    bindCtrlKey('B', ST.COLUMN_PREVIOUS, ST.SELECT_COLUMN_PREVIOUS, styledText);
    bindCtrlKey('E', ST.LINE_END, ST.SELECT_LINE_END, styledText);
    bindCtrlKey('F', ST.COLUMN_NEXT, ST.SELECT_COLUMN_NEXT, styledText);
    bindCtrlKey('N', ST.LINE_DOWN, ST.SELECT_LINE_DOWN, styledText);
    bindCtrlKey('P', ST.LINE_UP, ST.SELECT_LINE_UP, styledText);

    // Ctrl+D and Ctrl+H delete one character forward or backward, and Ctrl+W deletes the previous
    // word.
    styledText.setKeyBinding(SWT.CTRL | 'D', ST.DELETE_NEXT);
    styledText.setKeyBinding(SWT.CTRL | 'H', ST.DELETE_PREVIOUS);
    styledText.setKeyBinding(SWT.CTRL | 'W', ST.DELETE_WORD_PREVIOUS);
  }

  /**
   * Multi-line field with horizontal and vertical scroll bars. wrap and border add SWT.WRAP and
   * SWT.BORDER, and the traverse filter decides when Return and Tab leave the field instead of
   * editing it.
   */
  @NotNull
  public static Text createTextField(final boolean wrap, final boolean border, @NotNull final Composite parent) {
    int style = SWT.H_SCROLL | SWT.V_SCROLL;
    if (wrap) {
      style |= SWT.WRAP;
    }
    if (border) {
      style |= SWT.BORDER;
    }

    final Text text = createTextControl(parent, SWT.MULTI | style);
    text.addListener(SWT.Traverse, new TextEventFilter());
    return text;
  }

  @NotNull
  public static Text createSingleLineText(@NotNull final Composite parent) {
    // Single-line field with a border; it gets the macOS padding in createTextControl because
    // SWT.SINGLE is set.
    final Text text = createText(parent, SWT.BORDER);
    return text;
  }

  @NotNull
  public static Text createText(@NotNull final Composite parent, final int style) {
    final Text text = createTextControl(parent, SWT.SINGLE | style);
    return text;
  }

  @NotNull
  public static Text createSearchText(final boolean rightAligned, @NotNull final Composite parent) {
    // rightAligned picks SWT.RIGHT, otherwise SWT.LEFT; the field is always single-line and
    // bordered.
    final Text text = createTextControl(parent, SWT.SINGLE | SWT.BORDER | (rightAligned ? SWT.RIGHT : SWT.LEFT));
    return text;
  }

  public static ToolBar createToolBar(@NotNull final Composite parent) {
    // SWT.NO_FOCUS keeps the tool bar from taking keyboard focus.
    return new ToolBar(parent, SWT.FLAT | SWT.NO_FOCUS);
  }

  /**
   * Shell.getToolBar returns the shell's trim tool bar where the platform and shell style provide
   * one, and null otherwise. In that case a regular ToolBar is created inside the shell. The
   * ui.toolbar.textRightBesideImage property adds SWT.RIGHT, which puts item text beside the image
   * instead of below it.
   */
  public static ToolBar getOrCreateToolBar(@NotNull final Shell shell) {
    ToolBar toolBar = shell.getToolBar();
    if (toolBar != null) {
      return toolBar;
    }

    int flags = SWT.FLAT;
    if (SystemProperties.getBoolean("ui.toolbar.textRightBesideImage", false)) {
      flags = SWT.FLAT | SWT.RIGHT;
    }
    toolBar = new ToolBar(shell, flags);
    return toolBar;
  }

  /**
   * The first binding maps Ctrl+key to ctrlOperation, and the second maps Ctrl+Shift+key to
   * ctrlShiftOperation.
   */
  private static void bindCtrlKey(final char key, final int ctrlOperation, final int ctrlShiftOperation, final StyledText styledText) {
    styledText.setKeyBinding(SWT.CTRL | key, ctrlOperation);
    styledText.setKeyBinding(SWT.CTRL | SWT.SHIFT | SWT.CTRL | key, ctrlShiftOperation);
  }

  /**
   * Every text control gets the MOD1+A select-all listener. Only single-line controls on macOS get
   * padding, tested through the SWT.SINGLE bit of the style, so multi-line fields from
   * createTextField are left unpadded.
   */
  private static Text createTextControl(@NotNull final Composite parent, final int style) {
    final Text text = new Text(parent, style);

    if ((style & SWT.SINGLE) > 0 && Platform.isMacOs()) {
      ControlMetrics.setPadding(text, new Padding(0, 1, 0, 0));
    }
    text.addKeyListener(new TextSelectAllListener(text));
    return text;
  }
}
