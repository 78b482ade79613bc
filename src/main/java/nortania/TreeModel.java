/*
 * Wraps a styled text widget as one pane of a split panel, with a line number ruler below and a
 * separator beside it. It keeps a per-line data list that must stay the same length as the
 * widget's line count. It also keeps a modification counter for snapshots and several listener
 * lists. setContent replaces the whole text, restyles it and notifies change listeners. Scrolling,
 * focus and key events recolor lines and resize the ruler and separator, and view listeners hear
 * when the view moves. The edit mode, enabled flag and editable flag together decide whether the
 * widget accepts typing and whether undo is allowed.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.PopupMenuHolder;
import com.miratra.sync.gui.UndoableStyledText;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.QStyledText;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ScrollBar;

public abstract class TreeModel extends SplitPanel implements ItemList2, MergeTextView, ChangeSource {
  /**
   * Read once when the class loads, defaulting to true; when false, setSyntaxLanguage never
   * creates a highlighter.
   */
  private static final boolean highlightSyntax = SystemProperties.getBoolean("textEditors.syntaxHighlighting", true);
  static final AppLogger styledTextKey = LogManager.getLogger("sc.styledText");

   private boolean enabled;

  private boolean editable;

  private boolean active;

  final EditorSettings scrollAdapter;

   final DiffEditor diffEditor;

   /**
    * Holds one entry per widget line, and an entry may be null. refreshLines and setContent assert
    * that its size equals the widget's line count.
    */
   final List lineData;

  private final List changeListeners;

  private final List repaintListeners;

   final List decorators;

  private final List viewListeners;

  private final UndoableStyledText undoManager;

   final List textSetListeners;

   final List actionListeners;

   QStyledText textWidget;

   TextColorProvider colorTheme;

   SyntaxHighlighter syntaxHighlighter;

  /**
   * Only setContent advances this, through incrementModificationCount. Snapshots are its boxed
   * value.
   */
  private long modificationCount = 0;

  private final ColorScheme colorScheme;

   /**
    * Holds -1 until setTopPixel first runs. After that it is the top pixel the widget actually
    * settled on, which may differ from the one requested.
    */
   int lastTopPixel;

   EditorExtension lineStyler;

  /**
   * The whitespace the text shows (TextViewSettings.getWhitespaces): 0 none, 1 all, 2 trailing and
   * changed; DiffEditor paints it.
   */
   int whitespaces;

  private final SyntaxColors documentModel;

  private int lineGap;

   boolean trackingLineChanges;

   Runnable disposeAction;

   DiffGranularity editMode;

  /**
   * Together with savedCaretOffset, -1 means no view state is saved; restoreViewState resets both
   * to -1 after one use.
   */
  private int savedTopPixel;

  private int savedCaretOffset;

  private String paneId;

  protected TreeModel(final Composite parent, final TextColorProvider colorTheme, final EditorSettings scrollAdapter, final ColorScheme colorScheme, final SyntaxColors documentModel) {
    super(parent, colorScheme);
    lineData = new ArrayList();
    changeListeners = new ArrayList();
    repaintListeners = new ArrayList();
    decorators = new ArrayList();
    viewListeners = new ArrayList();
    textSetListeners = new ArrayList(1);
    actionListeners = new ArrayList(5);
    trackingLineChanges = true;
    lastTopPixel = -1;
    enabled = true;
    editMode = DiffGranularity.CHARACTERS;
    editable = true;
    active = true;
    savedTopPixel = -1;
    savedCaretOffset = -1;

    this.colorTheme = colorTheme;
    this.scrollAdapter = scrollAdapter;
    this.colorScheme = colorScheme;
    this.documentModel = documentModel;
    // build() must run before any use of textWidget below, and createTopHeader is the only place
    // shown that assigns textWidget.
    build();
    // An empty widget still has one line, so the per-line list starts with one entry to keep the
    // two sizes equal.
    lineData.add(null);

    diffEditor = new DiffEditor(this, documentModel);
    EditorEventListener editorEvents = new EditorEventListener(this, colorTheme);
    textWidget.addListener(SWT.Resize, editorEvents);
    textWidget.addListener(SWT.FocusIn, editorEvents);
    textWidget.addListener(SWT.FocusOut, editorEvents);
    textWidget.addListener(SWT.Dispose, editorEvents);
    undoManager = new UndoableStyledText(textWidget);
    // The horizontal bar also gets the scroll position listener further down, so a horizontal
    // scroll reaches both listeners.
    textWidget.getHorizontalBar().addSelectionListener(new ScrollRedrawListener(this));
    textWidget.setForeground(colorScheme.getTextColor());
    final BorderedCanvas bottom = getBottomContent();
    bottom.setForeground(colorTheme.getConflictColor());
    bottom.setBackground(colorTheme.getChangedColor());
    final RedrawListener list = new RedrawListener(this);
    // One RedrawListener object is registered under three listener types, so it lands in
    // viewListeners, changeListeners and repaintListeners.
    addListener((HighlightListener) list);
    addListener((TokensListener) list);
    addListener((SelectionListener2) list);

    addListener(new LayoutListener(this));
    textWidget.getContent().addTextChangeListener(new LineChangeTracker(this));

    final ScrollPositionListener listener = new ScrollPositionListener(this);
    final ScrollRedrawListener2 repaint = new ScrollRedrawListener2(this);
    textWidget.addListener(SWT.MouseDown, listener);
    textWidget.addListener(SWT.MouseMove, listener);
    textWidget.addListener(SWT.MouseUp, listener);
    textWidget.addListener(SWT.KeyDown, repaint);
    textWidget.addListener(SWT.KeyUp, repaint);
    textWidget.addListener(SWT.Resize, listener);
    final ScrollBar hbar = textWidget.getHorizontalBar();
    if (hbar != null) {
      hbar.addListener(SWT.Selection, listener);
    }
    final ScrollBar vbar = textWidget.getVerticalBar();
    if (vbar != null) {
      vbar.addListener(SWT.Selection, listener);
    }

    final ContextMenuPopulator populator = new ContextMenuPopulator(this);
    textWidget.setMenu(new PopupMenuHolder(textWidget.getShell(), populator).getMenu());

    final RefreshListener2 refreshListener = new RefreshListener2(this);
    textWidget.addListener(3011, refreshListener);
    textWidget.addListener(SWT.FocusIn, refreshListener);
  }

  @Override
  protected final Control createTopHeader(final Composite parent) {
    // Called during build(). Key bindings and text actions are attached before the widget is
    // handed to the panel as its top control.
    textWidget = new LineAwareTextEditor(this, parent, SWT.V_SCROLL | SWT.H_SCROLL);
    ClientAreaWrapper.setupKeyBindings(textWidget);
    TextAction.registerAll(textWidget, scrollAdapter);
    return textWidget;
  }

  @Override
  public final String getLabel(final int line) {
    return textWidget.getLine(line);
  }

  @Override
  public final Object get(final int line) {
    // Out-of-range indexes, negative ones included, give null instead of throwing, the same value
    // a line with no data gives.
    return line < 0 || line >= lineData.size() ? null : lineData.get(line);
  }

  @Override
  public final int size() {
    return lineData.size();
  }

  public final synchronized long getModificationCount() {
    return modificationCount;
  }

  @Override
  public final void addListener(final TrackerEvents listener) {
    textSetListeners.add(listener);
  }

  @Override
  public final boolean isModifiedSince(final Object snapshot) {
    GuiUtils.assertTrue(snapshot instanceof Long);
    return !snapshot.equals(modificationCount);
  }

  @Override
  public final Object takeSnapshot() {
    return modificationCount;
  }

  @Override
  public final void undo() {
    // The caller must check canUndo first: in NONE mode this throws even when the undo manager has
    // something to undo.
    if (editMode == DiffGranularity.NONE)
      throw new WrappedRuntimeException();
    undoManager.undo();
  }

  @Override
  public final void redo() {
    if (editMode == DiffGranularity.NONE)
      throw new WrappedRuntimeException();
    undoManager.redo();
  }

  @Override
  public final boolean canUndo() {
    return undoManager.canUndo() && editMode != DiffGranularity.NONE;
  }

  @Override
  public final boolean canRedo() {
    return undoManager.canRedo() && editMode != DiffGranularity.NONE;
  }

  @Override
  public final void cut() {
    textWidget.invokeAction(ST.CUT);
  }

  @Override
  public final void copy() {
    textWidget.invokeAction(ST.COPY);
  }

  @Override
  public final void paste() {
    textWidget.invokeAction(ST.PASTE);
  }

  @Override
  public final int getLineStart(final int offset) {
    try {
      return textWidget.getLineAtOffset(offset);
    } catch (final IllegalArgumentException e) {
      return -1;
    }
  }

  @Override
  public final int getLineEnd(final int line) {
    try {
      return textWidget.getOffsetAtLine(line);
    } catch (final IllegalArgumentException e) {
      return -1;
    }
  }

  @Override
  public final void setTopLine(final int line) {
    try {
      final int offset = textWidget.getOffsetAtLine(line);
      textWidget.setSelection(offset);
      revealRange(offset, offset);
    } catch (final IllegalArgumentException e) {
    }
  }

  @Override
  public final String getText() {
    // Returns only the selected text, not the whole document.
    return textWidget.getSelectionText();
  }

  @Override
  public final int getCharCount() {
    return textWidget.getCharCount();
  }

  @Override
  public final Point getSelection() {
    return textWidget.getSelection();
  }

  @Override
  public final void setSelection(final int start, final int end) {
    try {
      textWidget.setSelectionRange(start, end - start);
      revealRange(start, end);
    } catch (IllegalArgumentException e) {
    }
  }

  @Override
  public final void setText(final String text) {
    textWidget.insert(text);
  }

  @Override
  public final DiffGranularity getGranularity() {
    return editMode;
  }

  @Override
  public final void setBottomVisible(final boolean visible) {
    super.setBottomVisible(visible);
    active = visible;
  }

  public final boolean requestFocus() {
    return textWidget.setFocus();
  }

  public final void setFont(final Font font) {
    // Redraw stays off while the font and the styler's line values change, so nothing paints with
    // mixed metrics. refreshColors then resizes the ruler to its new extent.
    textWidget.setRedraw(false);
    textWidget.setFont(font);
    if (lineStyler != null) {
      lineStyler.refresh();
    }
    textWidget.setRedraw(true);
    refreshColors();
  }

  public final Font getFont() {
    return textWidget.getFont();
  }

  /**
   * Re-highlights the text, recolors every line, repaints, resizes the ruler and separator, and
   * then tells the repaint listeners whether the selection changed.
   */
  final void refreshLines(final boolean selectionModified) {
    if (textWidget.isDisposed()) {
      return;
    }

    if (syntaxHighlighter != null) {
      syntaxHighlighter.invalidate(this);
      syntaxHighlighter.highlight(this);
    }

    final int last = lineData.size();
    GuiUtils.assertEquals(last, textWidget.getLineCount());
    for (int line = 0; line < last; line++) {
      refreshLine(line);
    }
    textWidget.redraw();
    updateScrollPosition();

    // Iterates over a copy, so a listener may remove itself during the callback without disturbing
    // the loop.
    for (final Object o : new ArrayList(repaintListeners)) {
      final SelectionListener2 l = (SelectionListener2) o;
      l.onChanged(this, selectionModified);
    }
  }

  public final void setSyntaxLanguage(final String language) {
    // The color model is reset even when no highlighter results, so colors from the previous
    // language do not linger.
    documentModel.reset();
    syntaxHighlighter = language == null || !highlightSyntax ? null
            : new SyntaxHighlighter(language);
    if (syntaxHighlighter != null) {
      syntaxHighlighter.invalidate(this);
      syntaxHighlighter.highlight(this);
    }
  }

  /**
   * Collects the data entries of the lines on screen, skipping lines whose entry is null.
   */
  public final Collection getVisibleLines() {
    final int top = textWidget.getTopIndex();
    final int startLine = Math.max(top - 1, 0);
    final int endY = textWidget.getClientArea().height;
    final int endLine = textWidget.getLineIndex(endY);
    final int itemCount = endLine - startLine + 1;
    if (itemCount < 0) {
      throw new SynchronizationException(top + " " + startLine + " " + endY + " " + endLine);
    }
    final List result = new ArrayList(itemCount);
    for (int line = startLine; line <= endLine; line++) {
      final Object item = lineData.get(line);
      if (item == null) {
        continue;
      }
      result.add(item);
    }
    return result;
  }

  /**
   * Whether the widget accepts typing and which background it uses are derived the same way here,
   * in setEnabled and in setEditable, so the three must be changed together.
   */
  public final void setEditMode(final DiffGranularity mode) {
    if (editMode == mode) {
      return;
    }
    editMode = mode;
    textWidget.setEditable(enabled && editMode == DiffGranularity.CHARACTERS && editable);
    textWidget.setBackground(colorTheme.getSelectionColor(enabled	&& editMode != DiffGranularity.NONE));
    refreshAllLines();
  }

  public final boolean isEnabled() {
    return enabled;
  }

  public final void setEnabled(final boolean enabled) {
    if (this.enabled == enabled) {
      return;
    }
    this.enabled = enabled;
    textWidget.setEnabled(enabled);
    textWidget.setEditable(enabled && editMode == DiffGranularity.CHARACTERS && editable);
    textWidget.setBackground(colorTheme.getSelectionColor(enabled && editMode != DiffGranularity.NONE));
    // The ruler is shown only when the pane is enabled and setBottomVisible last asked for it.
    super.setBottomVisible(enabled && active);
    refreshAllLines();
  }

  public final boolean isEditable() {
    return editable;
  }

  public final void setEditable(final boolean editable) {
    if (this.editable == editable) {
      return;
    }
    this.editable = editable;
    textWidget.setEditable(enabled && editMode == DiffGranularity.CHARACTERS && editable);
  }

  public final void setWhitespaces(final int whitespaces) {
    // Only a repaint is needed, because the whitespace is drawn while painting from this field.
    this.whitespaces = whitespaces;
    textWidget.redraw();
  }

  public final QStyledText getTextWidget() {
    return textWidget;
  }

  public final void setTabs(final int tabs) {
    textWidget.setTabs(tabs);
  }

  public final int getTabs() {
    return textWidget.getTabs();
  }

  /**
   * Replaces the whole text and the per-line data in one step. Both lists must have the same size.
   */
  public final void setContent(final List newLines, final List data, final EditorExtension lineStyler) {
    GuiUtils.assertTrue(newLines.size() == data.size());

    // The old lines are captured before the text is replaced, so the change event can carry both
    // the old and the new content.
    final String[] oldLines = new String[size()];
    for (int i = 0; i < oldLines.length; i++) {
      oldLines[i] = textWidget.getLine(i);
    }

    lineData.clear();
    lineData.addAll(data);
    final StringBuilder text = new StringBuilder();
    // Lines are joined with '\n' and no delimiter after the last, so two strings give two widget
    // lines and match two data entries.
    for (int i = 0; i < newLines.size(); i++) {
      final String line = (String) newLines.get(i);
      text.append(line);
      if (i < newLines.size() - 1) {
        text.append('\n');
      }
    }
    // trackingLineChanges is false only while the whole text is replaced here, so LineChangeTracker
    // skips this change; the finally block restores it even if setText or the styler throws.
    trackingLineChanges = false;
    try {
      if (syntaxHighlighter != null) {
        syntaxHighlighter.setSuspended(true);
      }
      textWidget.setText(text.toString());
      if (syntaxHighlighter != null) {
        syntaxHighlighter.invalidate(this);
        syntaxHighlighter.highlight(this);
        syntaxHighlighter.setSuspended(false);
      }
      setLineStyler(lineStyler);
    } finally {
      trackingLineChanges = true;
    }
    // The undo history is cleared, so undo cannot step back across a content replacement.
    undoManager.clear();
    incrementModificationCount();

    // The change is reported as covering every line, 0 to n-1, with the whole new text marked by
    // the final true flag.
    final int[] lines = new int[size()];
    final String[] newContent = new String[lines.length];
    for (int i = 0; i < newContent.length; i++) {
      newContent[i] = textWidget.getLine(i);
      lines[i] = i;
    }
    updateScrollBars();
    refreshColors();
    notifyChange(new SyntaxTokens(oldLines, lines, newContent, true));

    GuiUtils.assertTrue(size() == newLines.size());

    // Text-set listeners run last, after the content, styling and change listeners are all up to
    // date.
    for (final Object o : textSetListeners) {
      ((TrackerEvents) o).onSaved();
    }
  }

  public final void scrollToMiddle(final int min, final int max) {
    final int target = (min + max) / 2;
    final int maxLine = textWidget.getLineCount() - 1;
    final int targetLineCoerced = Math.min(maxLine, target);
    final int offset = textWidget.getOffsetAtLine(targetLineCoerced);
    textWidget.setCaretOffset(offset);
  }

  public final void refreshColors() {
    // Refreshes the ruler, sizes it to its extent, and reapplies the theme's colors to it before
    // updating it immediately.
    final BorderedCanvas bottom = getBottomContent();
    bottom.refresh();
    setBottomWidthHint(bottom.getExtent());
    bottom.redraw();
    bottom.setForeground(colorTheme.getConflictColor());
    bottom.setBackground(colorTheme.getChangedColor());
    bottom.update();
  }

  public final int getLineGap() {
    return lineGap;
  }

  public final void setLineGap(final int lineGap) {
    // Unchanged values return early, so no repaint happens for them.
    if (this.lineGap == lineGap) {
      return;
    }
    this.lineGap = lineGap;
    textWidget.redraw();
  }

  public final void applyColorScheme() {
    textWidget.setForeground(colorScheme.getTextColor());
    refreshColors();
    textWidget.redraw();
    refreshAllLines();
  }

  public final void setVerticalBarVisible(final boolean visible) {
    textWidget.getVerticalBar().setVisible(visible);
  }

  public final int getFirstVisibleLine() {
    // A positive pixel for the top-index line means the line above it is partly visible, so one
    // line is subtracted, never going below 0.
    int line = textWidget.getTopIndex();
    final int topY = textWidget.getLinePixel(line);
    if (topY > 0) {
      line--;
    }
    return Math.max(0, line);
  }

  public final int getLastVisibleLine() {
    // The last pixel row of the client area decides which line counts as the last visible one.
    final int bottomY = textWidget.getClientArea().height - 1;
    return textWidget.getLineIndex(bottomY);
  }

  public final int getTopPixel() {
    return textWidget.getTopPixel();
  }

  public final int getLinePixel(final int i) {
    return textWidget.getLinePixel(i);
  }

  public final int getLineHeightAt(final int index, final boolean isRealLine) {
    return textWidget.getLineHeightAt(index, isRealLine);
  }

  public final int getPixelOffset(final int i, final boolean isLayoutIndex) {
    if (isLayoutIndex) {
      if (i >= textWidget.getLineCount()) {
        final int offset = textWidget.getOffsetAtLine(textWidget.getLineCount() - 1);
        final int maxY = textWidget.getLocationAtOffset(offset).y + textWidget.getLineHeight(offset);
        return maxY;
      }
      final int offset = textWidget.getOffsetAtLine(i);
      return textWidget.getLocationAtOffset(offset).y;
    }
    int result = 0;
    for (int j = 0; j < i; j++) {
      final int h = getLineHeightAt(j, true);
      result += h;
    }
    return result;
  }

  public final void setTopPixel(final int pixel) {
    // The widget may clamp the request, so the value is read back before the ruler, the separator
    // range and the root are refreshed.
    textWidget.setTopPixel(pixel);
    lastTopPixel = textWidget.getTopPixel();

    getBottomContent().redraw();
    updateScrollBars();
    refreshRoot();
  }

  public final Integer findLine(final int fromTop, final boolean pixelModeCheck) {
    final int count = size();
    // Returns the index of the line at that pixel, or null when the index lies beyond the per-line
    // data.
    final int index = textWidget.getLineIndex(fromTop);
    if (index >= count) {
      return null;
    } else {
      return index;
    }
  }

  public final int getLineStartOffset(final int line) {
    return textWidget.getOffsetAtLine(line);
  }

  public final Integer getOffsetAt(final Point point) {
    try {
      // Returns null when the point does not fall on text.
      return textWidget.getOffsetAtLocation(point);
    } catch (final IllegalArgumentException e) {
      return null;
    }
  }

  public final int getMaxTopPixel() {
    // For example, 1000 px of text in a 400 px view gives 600. Text shorter than the view gives 0.
    return Math.max(0, textWidget.getTotalHeight() - textWidget.getClientArea().height);
  }

  public final void addListener(final TokensListener listener) {
    changeListeners.add(listener);
  }

  public final void addListener(final SelectionListener2 listener) {
    repaintListeners.add(listener);
  }

  public final void removeListener(final SelectionListener2 listener) {
    repaintListeners.remove(listener);
  }

  public final void addListener(final HighlightListener listener) {
    viewListeners.add(listener);
  }

  public final void addListener(final RangeListener listener) {
    decorators.add(listener);
  }

  public final TextColorProvider getColorThemeProvider() {
    return colorTheme;
  }

  public final Rectangle getClientArea() {
    return textWidget.getClientArea();
  }

  public final void addLineAnnotations(final Iterable iterable, final DiffRangeProvider provider) {
    // The separator receives the current line count along with the annotations.
    getSeparator().setData(lineData.size(), iterable, provider);
  }

   final void updateScrollBars() {
    // When the whole text fits in the view, the range is collapsed to 0, 0; otherwise it spans the
    // first to the last visible line.
    if (textWidget.getTotalHeight() <= textWidget.getClientArea().height) {
      getSeparator().setRange(0, 0);
    } else {
      getSeparator().setRange(getFirstVisibleLine(), getLastVisibleLine());
    }
  }

  public final void validateLanguage(final String language) {
  }

   final synchronized void incrementModificationCount() {
    modificationCount++;
  }

   /**
    * Colors one line, treating the caret's line as selected and taking the focus into account. It
    * does nothing once the widget is disposed.
    */
   final void refreshLine(final int line) {
    if (textWidget.isDisposed()) {
      return;
    }
    final boolean isFocused = textWidget.isFocusControl();
    final boolean isSelection = line == textWidget.getLineAtOffset(textWidget.getCaretOffset());
    applyLineColor(line, isSelection, isFocused);
  }

  private void applyLineColor(final int line, final boolean isSelection, final boolean isFocused) {
    // The theme chooses the background per line, and only panes that are enabled and not in NONE
    // mode get the active colors.
    final Color background = colorTheme.getBackground(line, this, enabled && editMode != DiffGranularity.NONE,
                                                                    isSelection, isFocused);
    textWidget.setLineBackground(line, 1, background);
  }

  /**
   * Replaces lines from startLineNumber up to, but not including, endLineNumber with the given
   * lines; equal bounds mean a pure insertion.
   */
  public final void replaceLines(final int startLineNumber, final int endLineNumber, final String[] lines) {
    // An empty widget takes the joined lines with a delimiter after the last, as the insertion at
    // line 0 below does; the bounds are not used here.
    if (textWidget.getCharCount() == 0) {
      if (lines.length != 0) {
        textWidget.replaceTextRange(0, 0, joinLines(lines) + "\n");
      }
      return;
    }
    // With no lines given, the range is deleted. For example, in "a\nb\nc", (1, 2) removes "\nb"
    // and leaves "a\nc", while (0, 1) removes "a\n" and leaves "b\nc".
    if (lines.length == 0) {
      GuiUtils.assertTrue(startLineNumber <= endLineNumber);
      if (startLineNumber != endLineNumber && textWidget.getCharCount() != 0) {
        final int firstLine = Math.max(0, startLineNumber);
        final int lastLine = Math.min(endLineNumber, textWidget.getLineCount());
        int start = textWidget.getOffsetAtLine(firstLine);
        int end = textWidget.getOffsetAtLine(lastLine - 1) + textWidget.getLine(lastLine - 1).length();
        // Also remove the line delimiter in front of the range, or behind it when the range starts at the top
        if (firstLine > 0) {
          start--;
          if (textWidget.getTextRange(start, 1).charAt(0) == '\n' && start > 0
                  && textWidget.getTextRange(start - 1, 1).charAt(0) == '\r') {
            start--;
          }
        } else if (lastLine < textWidget.getLineCount()) {
          end++;
          if (textWidget.getTextRange(end - 1, 1).charAt(0) == '\r' && end < textWidget.getCharCount()
                  && textWidget.getTextRange(end, 1).charAt(0) == '\n') {
            end++;
          }
        }
        textWidget.replaceTextRange(start, end - start, "");
      }
      return;
    }

    if (startLineNumber == endLineNumber) {
      if (startLineNumber <= 0) {
        textWidget.replaceTextRange(0, 0, joinLines(lines) + "\n");
      } else if (startLineNumber >= textWidget.getLineCount()) {
        textWidget.replaceTextRange(textWidget.getCharCount(), 0, "\n" + joinLines(lines));
      } else {
        textWidget.replaceTextRange(textWidget.getOffsetAtLine(startLineNumber), 0, joinLines(lines) + "\n");
      }
    } else {
      // The replaced span ends before the last line's delimiter, so the line count changes by
      // lines.length minus (end - start).
      final int start = textWidget.getOffsetAtLine(startLineNumber);
      final int end = textWidget.getOffsetAtLine(endLineNumber - 1) + textWidget.getLine(endLineNumber - 1).length();
      textWidget.replaceTextRange(start, end - start, joinLines(lines));
    }
  }

   final void refreshAllLines() {
    // Loops over the widget's line count, not the per-line data list.
    for (int i = 0; i < textWidget.getLineCount(); i++) {
      refreshLine(i);
    }
  }

  private void notifyChange(final SyntaxTokens tokens) {
    for (final Object o : changeListeners) {
      final TokensListener listener = (TokensListener) o;
      listener.accept(tokens);
    }
  }

   final void notifyViewChanged() {
    for (final Object o : viewListeners) {
      final HighlightListener listener = (HighlightListener) o;
      listener.onChange(this);
    }
  }

  /**
   * The user scrolled the text: the ruler, the overview range and the view listeners (which keep
   * the other panes and the connectors in step) follow.
   */
   final void onScrolled() {
    updateScrollPosition();
    updateScrollBars();
    notifyViewChanged();
  }

   final void updateScrollPosition() {
    // Both hints are capped at the view height. For example, 200 px of text in a 500 px view gives
    // hints of 200, so the ruler and separator stop where the text ends.
    final int height = textWidget.getTotalHeight();
    setSeparatorHeightHint(Math.min(height, textWidget.getClientArea().height));
    // The line number ruler ends with the text, too.
    setBottomHeightHint(Math.min(height, textWidget.getClientArea().height));
  }

  public final String[] getLines(final int startLine, final int endLine) {
    GuiUtils.assertTrue(startLine >= 0 && endLine <= textWidget.getLineCount() && startLine <= endLine);
    final String[] result = new String[endLine - startLine];
    for (int i = startLine; i < endLine; i++) {
      result[i - startLine] = textWidget.getLine(i);
    }
    return result;
  }

   final SyntaxHighlighter getSyntaxHighlighter() {
    return syntaxHighlighter;
  }

  private void setLineStyler(final EditorExtension lineStyler) {
    // The old styler is detached before the new one attaches, so only one styler is ever attached
    // to the widget.
    if (this.lineStyler != null)
      this.lineStyler.detach();
    this.lineStyler = lineStyler;
    if (lineStyler != null) {
      lineStyler.attach(textWidget, colorScheme);
    }
    boolean hasSpacings = false;
    // Every line gets a value, 0 where the styler returns null; resetLineSpacings() is called
    // only when no line has one.
    if (lineStyler != null)
      for (int line = 0; line < textWidget.getLineCount(); line++) {
        final Integer spacing = lineStyler.getLineValue(line);
        if (spacing != null) {
          textWidget.setLineSpacing(line, spacing.intValue());
          hasSpacings = true;
        } else
          textWidget.setLineSpacing(line, 0);
      }
    if (!hasSpacings)
      textWidget.resetLineSpacings();
    updateScrollBars();
  }

  /**
   * Puts '\n' between the elements and none at the end. An empty array gives an empty string, and
   * one element is returned as it is.
   */
  private static String joinLines(final String[] lines2) {
    final StringBuilder sb = new StringBuilder();
    boolean first = true;
    for (final String line : lines2) {
      if (first) {
        first = false;
      } else {
        sb.append("\n");
      }
      sb.append(line);
    }
    return sb.toString();
  }

  public final void addActionListener(final ContextMenuProvider listener) {
    actionListeners.add(listener);
  }

  public final String getText(final int start, final int end) {
    return textWidget.getTextRange(start, end);
  }

  public final void replaceText(final int start, final int end, final String s) {
    textWidget.replaceTextRange(start, end, s);
  }

  public final int getCurrentLine() {
    return textWidget.getLineAtOffset(textWidget.getCaretOffset());
  }

  protected final void setCaretOffset(final int offset) {
    textWidget.setCaretOffset(offset);
  }

  /**
   * Works together with restoreViewState as a one-shot save and restore of the scroll position and
   * caret.
   */
  public final void saveViewState() {
    savedTopPixel = textWidget.getTopPixel();
    savedCaretOffset = textWidget.getCaretOffset();
  }

  public final boolean restoreViewState() {
    if (savedTopPixel != -1 && savedCaretOffset != -1) {
      textWidget.setTopPixel(savedTopPixel);
      // The caret is clamped to the current text length. For example, a saved offset of 120 in a
      // text that is now 80 characters long becomes 80.
      textWidget.setCaretOffset(Math.min(savedCaretOffset, textWidget.getText().length()));
      savedTopPixel = -1;
      savedCaretOffset = -1;
      return true;
    }

    return false;
  }

  /**
   * Scrolls so that the range between two offsets is centered, with padding. Offsets beyond the
   * text return without scrolling.
   */
  protected final void revealRange(final int start, final int end) {
    GuiUtils.assertTrue(start <= end);
    if(start < 0 || start > textWidget.getCharCount())
      return;
    if(end > textWidget.getCharCount())
      return;

    final Point startPixelPos = textWidget.getLocationAtOffset(start);
    final Point endPixelPos = textWidget.getLocationAtOffset(end);
    // The end box is widened by one line's height, and by an average character width below, so the
    // end character itself is inside the box.
    endPixelPos.y += textWidget.getLineHeight(end);

    // The GC is created only to read font metrics and is disposed right away.
    final GC gc = new GC(textWidget.getDisplay());
    gc.setFont(textWidget.getFont());
    endPixelPos.x += gc.getFontMetrics().getAverageCharWidth();
    gc.dispose();

    // Pad some space!
    startPixelPos.x -= 50;
    endPixelPos.x += 50;
    startPixelPos.y -= 50;
    endPixelPos.y += 50;

    // Scroll to center vertical range
    final Rectangle textWidgetSize = textWidget.getClientArea();
    int diffY = 0;
    int dx = endPixelPos.x - startPixelPos.x;
    int dy = endPixelPos.y - startPixelPos.y;
    boolean didScroll = false;
    textWidget.setRedraw(false);
    // Coordinates are relative to the view, so diffY is the scroll delta. A box taller than the
    // view puts its top at the view's top; otherwise the box is centered. For example, a box from
    // 450 to 606 in a 400 px view gives 528 - 200 = 328.
    if(dy >= textWidgetSize.height)
      diffY = startPixelPos.y;
    else
      diffY = (startPixelPos.y + endPixelPos.y) / 2 - textWidgetSize.height / 2;
    if (diffY != 0) {
      final int topPixel = textWidget.getTopPixel();
      // This goes through setTopPixel, so the ruler, the separator range and the root follow too.
      setTopPixel(topPixel + diffY);
      if (textWidget.getTopPixel() != topPixel) {
        didScroll = true;
      }
    }
    int diffX;
    // A box wider than the view puts its left edge at the left side; otherwise its right edge
    // moves to the view's right edge, and the delta may be negative.
    if(dx >= textWidgetSize.width)
      diffX = startPixelPos.x;
    else
      diffX = endPixelPos.x - textWidgetSize.width;
    if(diffX != 0) {
      int prevHSel = textWidget.getHorizontalPixel();
      textWidget.setHorizontalPixel(prevHSel + diffX);

      // Only do the notify event if the location was actually changed
      if (textWidget.getHorizontalPixel() != prevHSel) {
        didScroll = true;
      }
    }
    if (didScroll) {
      notifyViewChanged();
    }
    textWidget.setRedraw(true);
  }

  public final int getLineHeight() {
    return textWidget.getLineHeight();
  }

  /**
   * Names the pane ("left", "right", "merge") for diagnostics.
   */
  public final void setPaneId(final String paneId) {
    this.paneId = paneId;
  }

  public final String getName() {
    return paneId;
  }

  /**
   * The text widget's place in the widget tree, outermost first, for diagnostics.
   */
  final String getPathString() {
    final StringBuilder path = new StringBuilder();
    for (Control control = textWidget; control != null; control = control.getParent()) {
      path.insert(0, "/" + control.getClass().getSimpleName());
    }
    return path.toString();
  }

  static void fitSeparatorHeight(final TreeModel model) {
    // Gives other classes in the package a way to size the separator to the full view height.
    model.setSeparatorHeightHint(model.textWidget.getClientArea().height);
  }

  static void colorCaretLine(final TreeModel model, final int line, final boolean isSelection, final boolean isFocused) {
    // A package-level entry point to the private applyLineColor.
    model.applyLineColor(line, isSelection, isFocused);
  }

  static void applyTokens(final TreeModel model, final SyntaxTokens tokens) {
    // A package-level entry point to the private notifyChange.
    model.notifyChange(tokens);
  }

  // Column of the caret within its line
  static int access$2300(final TreeModel model) {
    final int caretOffset = model.textWidget.getCaretOffset();
    final int line = model.textWidget.getLineAtOffset(caretOffset);
    // For example, a caret at offset 25 on a line that starts at offset 20 gives 5.
    return caretOffset - model.textWidget.getOffsetAtLine(line);
  }
}
