/*
 * Searches a MergeTextView line by line for a fixed pattern and selects each hit. find starts from
 * the selection, or from a document edge on an entire-scope first search, in the finder's
 * direction or the reverse. A hit is selected at once. Otherwise it searches again from the
 * opposite edge and, if that match passes a range check against the first pass's bounds, passes a
 * SelectMatchTask to the callback; if not, it reports not found.
 */
package nortania;

import org.eclipse.swt.graphics.Point;

public class TextFinder
{
  public static int findForward(MergeTextView editor, String what, int offset, boolean caseSensitive)
  {
    int offsetAt = -1;
    // getLineStart maps a document offset to a line index, or -1; getLineEnd of a line is the base
    // that in-line positions are measured from.
    int line = editor.getLineStart(offset);

    if (line == -1)
    {
      return -1;
    }

    // Converts offset to a position within the first line; for example a base of 40 and offset 43
    // give 3.
    offset -= editor.getLineEnd(line);

    // Only the first line honors the position; after it offset becomes -1, so each later line is
    // searched whole.
    for (int index = line, n = editor.size(); index < n; ++index, offset = -1)
    {
      final String text = editor.getLabel(index);
      offsetAt = indexIn(text, what, offset, caseSensitive, false);

      if (offsetAt >= 0)
      {
        return editor.getLineEnd(index) + offsetAt;
      }
    }

    return -1;
  }

  public static int findBackward(MergeTextView editor, String what, int offset, boolean caseSensitive)
  {
    int offsetAt = -1;
    int line = editor.getLineStart(offset);

    if (line == -1)
    {
      return -1;
    }

    offset -= editor.getLineEnd(line);

    for (int index = line; index >= 0; --index, offset = -1)
    {
      final String text = editor.getLabel(index);
      offsetAt = indexIn(text, what, offset, caseSensitive, true);

      if (offsetAt >= 0)
      {
        return editor.getLineEnd(index) + offsetAt;
      }
    }

    return -1;
  }

  /**
   * Lowercases both strings unless case-sensitive. A negative offset searches the whole line;
   * otherwise the forward path searches from offset on and the backward path for a match starting
   * at or before offset.
   */
  private static int indexIn(String in, String what, int offset, boolean caseSensitive, boolean backward)
  {
    in = normalizeCase(in, caseSensitive);
    what = normalizeCase(what, caseSensitive);

    final int offsetAt;

    if (offset >= 0)
    {
      offsetAt = backward ? in.lastIndexOf(what, offset) : in.indexOf(what, offset);
    }
    else
    {
      offsetAt = backward ? in.lastIndexOf(what) : in.indexOf(what);
    }

    return (offsetAt < 0) ? -1 : offsetAt;
  }

  private static String normalizeCase(String s, boolean caseSensitive)
  {
    return caseSensitive ? s : s.toLowerCase();
  }

  private final String pattern;
  private final boolean caseSensitive;
  private final boolean backward;

  /**
   * Set from entireScope; after the first search it is false, so later searches continue from the
   * selection.
   */
  private boolean firstSearch;

  public TextFinder(String pattern, boolean caseSensitive, boolean backward, boolean entireScope)
  {
    // Patterns must be non-empty, which keeps every search moving past the current match.
    GuiUtils.assertTrue(pattern.length() > 0);
    this.pattern = pattern;
    this.caseSensitive = caseSensitive;
    this.backward = backward;
    this.firstSearch = entireScope;
  }

  public void find(MergeTextView editor, boolean dynamicDirection, SearchCallback callback)
  {
    final int scopeMin;
    final int scopeMax;
    final int charCount = editor.getCharCount();

    int offset;

    // Takes the backward path when the flag equals backward: true keeps the finder's direction,
    // false reverses it. For example, backward false with true searches forward.
    if (dynamicDirection == backward)
    {
      scopeMin = charCount - 1;
      final int offsetPrev;

      if (firstSearch)
      {
        // Entire scope: the first backward search starts from the very end of the document.
        offsetPrev = charCount;
        scopeMax = charCount + 1;
        firstSearch = false;
      }
      else
      {
        final Point sel = editor.getSelection();
        final int selStart = Math.min(sel.x, sel.y);
        // Starts one before the selection start so the currently selected match is not found
        // again.
        offsetPrev = selStart - 1;
        scopeMax = selStart + 1;
      }

      offset = findBackward(editor, pattern, offsetPrev, caseSensitive);
    }
    else
    {
      scopeMax = 0;
      final int offsetPrev;

      if (firstSearch)
      {
        offsetPrev = 0;
        scopeMin = -1;
        firstSearch = false;
      }
      else
      {
        final Point sel = editor.getSelection();
        // Starts at the selection end so the selected match is skipped.
        offsetPrev = Math.max(sel.x, sel.y);
        scopeMin = Math.min(sel.x, sel.y) - 1;
      }

      offset = findForward(editor, pattern, offsetPrev, caseSensitive);
    }

    // A direct hit is selected without involving the callback.
    if (offset >= 0)
    {
      selectMatch(editor, offset);
      return;
    }

    // Wrap around: search again from the opposite edge, charCount for backward and 0 for forward.
    if (dynamicDirection == backward)
    {
      offset = findBackward(editor, pattern, charCount, caseSensitive);
    }
    else
    {
      offset = findForward(editor, pattern, 0, caseSensitive);
    }

    // A wrapped match that fails isBetween against the bounds set in the first pass is reported to
    // the callback as not found.
    if (!GuiUtils.isBetween(scopeMax, offset, scopeMin))
    {
      callback.onNotFound();
      return;
    }

    // The XOR is true exactly when this pass searched forward; selecting the match is left to the
    // callback's task.
    callback.onFound(dynamicDirection ^ backward, new SelectMatchTask(this, editor, offset));
  }

  void selectMatch(MergeTextView editor, int offset)
  {
    // Selects pattern.length() characters from offset; for example offset 10 and pattern "abc"
    // select 10 to 13.
    editor.setSelection(offset, offset + pattern.length());
  }
}
