package nortania;

/**
 * Keeps the level of each line item of a pane equal to the id of the line's text. The ids come
 * from a counter shared by the panes of one comparison, so equal lines get equal ids on all panes.
 */
final class LineDataUpdater implements TokensListener {
  private final StringRefCounter counter;
  private final TreeModel pane;

  LineDataUpdater(final StringRefCounter counter, final TreeModel pane) {
    if (counter == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (pane == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    this.counter = counter;
    this.pane = pane;
  }

  /**
   * Takes the ids of the current lines; the pane then reports its changes to accept.
   */
  final void attach(final TreeModel pane) {
    // Every current line is acquired once under its own text.
    final int[] lines = new int[pane.size()];
    final String[] texts = new String[lines.length];
    for (int i = 0; i < lines.length; i++) {
      lines[i] = i;
      texts[i] = pane.getLabel(i);
    }
    acquire(lines, texts);
  }

  /**
   * The names are the replaced lines' old texts, the offsets and labels the changed lines and
   * their new texts.
   */
  @Override
  public final void accept(final SyntaxTokens tokens) {
    final String[] oldTexts = tokens.getNames();
    for (int i = 0; i < oldTexts.length; i++) {
      // Old texts are released before new ones are acquired, so the counter holds one reference
      // per line and its current text.
      counter.release(oldTexts[i]);
    }
    acquire(tokens.getOffsets(), tokens.getLabels());
  }

  private void acquire(final int[] lines, final String[] texts) {
    for (int i = 0; i < lines.length; i++) {
      final int id = counter.acquire(texts[i]);
      final ItemGroup item = (ItemGroup) pane.get(lines[i]);
      // A line without an item still holds its reference in the counter.
      if (item != null) {
        item.setLevel(id);
      }
    }
  }
}
