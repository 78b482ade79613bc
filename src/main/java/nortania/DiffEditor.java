package nortania;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.custom.LineStyleEvent;
import org.eclipse.swt.custom.LineStyleListener;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Event;

/**
 * Colours the text of an editor by the tokens of its syntax highlighter: each run of characters
 * with one highlight code gets that code's colour.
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
    final SyntaxHighlighter highlighter = view.getSyntaxHighlighter();
    if (!enabled || highlighter == null) {
      return;
    }
    final StyledText text = view.getTextWidget();
    final int line = text.getLineAtOffset(event.lineOffset);
    final List styles = new ArrayList();
    HighlightCode runCode = null;
    int runStart = 0;
    for (int column = 0; column <= event.lineText.length(); column++) {
      final HighlightCode code = column < event.lineText.length() ? highlighter.tokenAt(line, column) : null;
      if (code == runCode) {
        continue;
      }
      addRun(styles, runCode, event.lineOffset + runStart, column - runStart);
      runCode = code;
      runStart = column;
    }
    event.styles = (StyleRange[]) styles.toArray(new StyleRange[styles.size()]);
  }

  private void addRun(final List styles, final HighlightCode code, final int start, final int length) {
    if (code == null || length == 0) {
      return;
    }
    final Color color = colors.getColor(code);
    styles.add(new StyleRange(start, length, color, null));
  }
}
