package nortania;

/**
 * Told when the view of an editor changed: its highlighting, scroll position or size.
 */
public interface HighlightListener {
  /**
   * The view passed is the one whose highlighting, scroll position or size changed.
   */
  void onChange(TreeModel view);
}
