/*
 * Defers selecting a wrapped-around match; TextFinder hands it to SearchCallback.onFound so the
 * callback decides whether the selection happens.
 */
package nortania;

final class SelectMatchTask implements Runnable
{
  private MergeTextView editor;
  private int matchStart;
  private TextFinder finder;

  SelectMatchTask(TextFinder finder, MergeTextView editor, int matchStart)
  {
    this.finder = finder;
    this.editor = editor;
    this.matchStart = matchStart;
  }

  @Override
  public final void run()
  {
    finder.selectMatch(editor, matchStart);
  }
}
