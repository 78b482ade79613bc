/*
 * Gives an editor's text widget its per-line styles and its whitespace markers. Constructing it
 * registers it as the widget's line-style listener and as a paint listener, so nothing else needs
 * to attach it. For each line, lineGetStyle walks the columns and cuts the line into runs wherever
 * the highlight token or the covering change range changes; each run becomes one StyleRange. The
 * enabled flag only gates these styles, while painting whitespace depends only on
 * view.whitespaces.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.LineStyleEvent;
import org.eclipse.swt.custom.LineStyleListener;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Event;

/**
 * Colours the text of an editor by the tokens of its syntax highlighter: each run of characters
 * with one highlight code gets that code's colour. The inner-line change ranges of the editor's
 * colour provider give the background.
 */
final class DiffEditor implements LineStyleListener {
  /**
   * While false, the text keeps its plain colour.
   */
  boolean enabled = true;
  private final TreeModel view;
  private final SyntaxColors colors;

  DiffEditor(final TreeModel view, final SyntaxColors colors) {
    if (view == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (colors == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    this.view = view;
    this.colors = colors;
    view.getTextWidget().addLineStyleListener(this);
    view.getTextWidget().addListener(SWT.Paint, this::paintWhitespaces);
  }

  /**
   * Marks spaces with a dot and tabs with an arrow: all of them, or only trailing ones and those
   * inside inner-line changes, as view.whitespaces says. Trailing whitespace has its own colour.
   */
  private void paintWhitespaces(final Event event) {
    // With 1, every space and tab is marked; with 2, the ranges below filter the non-trailing
    // ones; with any other value, nothing is drawn.
    if (view.whitespaces != 1 && view.whitespaces != 2) {
      return;
    }
    final StyledText text = view.getTextWidget();
    final int first = text.getLineIndex(event.y);
    // The bottom edge may fall below the text, so the index is clamped to keep getLine in range.
    final int last = Math.min(text.getLineIndex(event.y + event.height), text.getLineCount() - 1);
    for (int line = first; line <= last; line++) {
      final String lineText = text.getLine(line);
      int trailingStart = lineText.length();
      // Scans back over spaces and tabs; for "ab \t" the length is 4 and trailingStart ends at 2,
      // so columns 2 and 3 count as trailing.
      while (trailingStart > 0 && (lineText.charAt(trailingStart - 1) == ' ' || lineText.charAt(trailingStart - 1) == '\t')) {
        trailingStart--;
      }
      final List ranges = view.whitespaces == 2 ? view.colorTheme.getRanges(line, view) : null;
      final int lineOffset = text.getOffsetAtLine(line);
      for (int column = 0; column < lineText.length(); column++) {
        final char c = lineText.charAt(column);
        final boolean trailing = column >= trailingStart;
        // Non-whitespace is skipped, and in mode 2 so is leading or inner whitespace that lies
        // outside every change range.
        if ((c != ' ' && c != '\t') || (ranges != null && !trailing && rangeAt(ranges, column) == null)) {
          continue;
        }
        final Color color = trailing ? view.colorTheme.getRemovedColor() : view.colorTheme.getAddedColor();
        // These are the bounds of the single character; a space gets a 2x2 dot at its centre, and
        // a tab gets a shaft with two 3-pixel arrowhead strokes.
        final Rectangle bounds = text.getTextBounds(lineOffset + column, lineOffset + column);
        final int y = bounds.y + bounds.height / 2;
        if (c == ' ') {
          event.gc.setBackground(color);
          event.gc.fillRectangle(bounds.x + bounds.width / 2 - 1, y - 1, 2, 2);
        } else {
          final int right = bounds.x + bounds.width - 3;
          event.gc.setForeground(color);
          event.gc.drawLine(bounds.x + 2, y, right, y);
          event.gc.drawLine(right - 3, y - 3, right, y);
          event.gc.drawLine(right - 3, y + 3, right, y);
        }
      }
    }
  }

  final void setEnabled(final boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * Passes an event received elsewhere on to the editor's text widget.
   */
  static void forwardEvent(final DiffEditor editor, final Event event) {
    editor.view.getTextWidget().notifyListeners(event.type, event);
  }

  @Override
  public final void lineGetStyle(final LineStyleEvent event) {
    // Leaving event.styles unset lets the widget draw the line in its default colours.
    if (!enabled) {
      return;
    }
    final SyntaxHighlighter highlighter = view.getSyntaxHighlighter();
    final StyledText text = view.getTextWidget();
    final int line = text.getLineAtOffset(event.lineOffset);
    // The inner-line change ranges of the line (LineHighlights) colour the background.
    final List ranges = view.colorTheme.getRanges(line, view);
    if (highlighter == null && ranges.isEmpty()) {
      return;
    }
    final List styles = new ArrayList();
    HighlightCode runCode = null;
    LineHighlight runRange = null;
    int runStart = 0;
    // The loop runs one column past the end, where both code and range are null, which flushes the
    // last open run; for "ab" with one token T on both columns, the flush at column 2 adds T from
    // offset 0 with length 2.
    for (int column = 0; column <= event.lineText.length(); column++) {
      final boolean inLine = column < event.lineText.length();
      final HighlightCode code = inLine && highlighter != null ? highlighter.tokenAt(line, column) : null;
      final LineHighlight range = inLine ? rangeAt(ranges, column) : null;
      // Tokens and ranges are compared by identity, so a run only continues while both are the
      // same objects.
      if (code == runCode && range == runRange) {
        continue;
      }
      addRun(styles, runCode, runRange, event.lineOffset + runStart, column - runStart);
      runCode = code;
      runRange = range;
      runStart = column;
    }
    event.styles = (StyleRange[]) styles.toArray(new StyleRange[styles.size()]);
  }

  private static LineHighlight rangeAt(final List ranges, final int column) {
    for (final Object o : ranges) {
      final LineHighlight range = (LineHighlight) o;
      // Columns are half-open [startLine, endLine), and where ranges overlap the first one in the
      // list wins.
      if (range.startLine <= column && column < range.endLine) {
        return range;
      }
    }
    return null;
  }

  private void addRun(final List styles, final HighlightCode code, final LineHighlight range, final int start, final int length) {
    // This drops the zero-length flush at column 0 and runs with neither a token nor a range.
    if ((code == null && range == null) || length == 0) {
      return;
    }
    final Color color = code != null ? colors.getColor(code) : null;
    // The token colour becomes the foreground and the range colour the background; a border is
    // added only when the range has a border colour.
    final StyleRange style = new StyleRange(start, length, color, range != null ? range.color : null);
    if (range != null && range.borderColor != null) {
      style.borderStyle = SWT.BORDER_SOLID;
      style.borderColor = range.borderColor;
    }
    styles.add(style);
  }
}
