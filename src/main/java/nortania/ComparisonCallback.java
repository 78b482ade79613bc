package nortania;

/**
 * Told on the SWT thread when a background comparison starts and when it has finished.
 */
public interface ComparisonCallback {
  /**
   * Called before onFinish for the same comparison.
   */
  void onStart();

  void onFinish();
}
