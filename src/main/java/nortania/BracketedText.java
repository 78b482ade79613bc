package nortania;

/**
 * A path completion suggestion: the completed path, and the name shown in the popup, in brackets
 * for a directory.
 */
final class BracketedText extends SuggestionItem {
  /**
   * True for a directory.
   */
  final boolean directory;
  /**
   * True for an entry shown dimmed (hidden, or a file where only directories are wanted).
   */
  final boolean dimmed;
  private final String completion;
  /**
   * The name shown in the popup, without brackets.
   */
  final String value;

  BracketedText(final boolean directory, final boolean dimmed, final String completion, final String value) {
    this.directory = directory;
    this.dimmed = dimmed;
    this.completion = completion;
    this.value = value;
  }

  @Override
  public final String getText() {
    // The inserted text is the completion, never the bracketed label.
    return completion;
  }

  /**
   * The caret goes to the end of the completed path.
   */
  @Override
  public final int getScore() {
    return completion.length();
  }

  @Override
  protected final String getLabel() {
    // Only the popup label gets brackets, e.g. "[src]" for a directory src.
    return directory ? "[" + value + "]" : value;
  }
}
