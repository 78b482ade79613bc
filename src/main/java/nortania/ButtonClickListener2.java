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
   * @param remove    <code>true</code> if user clicked on button designed for removal, <code>false</code> for creation
   */
  void onButtonClick(Object leftData, Object rightData, boolean remove);
}
