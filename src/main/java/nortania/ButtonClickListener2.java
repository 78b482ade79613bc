package nortania;

/**
 * Receives clicks on connector buttons drawn by DiffCanvas.
 */
public interface ButtonClickListener2 {

  /**
   * Connector canvas button click callback.
   *
   * @param leftData  left range data
   * @param rightData right range data
   * @param leftToRight <code>true</code> if the button copies left to right, <code>false</code> for right to left
   */
  void onButtonClick(Object leftData, Object rightData, boolean leftToRight);
}
