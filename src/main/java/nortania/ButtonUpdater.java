/*
 * Keeps an SWT button in step with an action: install attaches a listener whose constructor copies
 * the action's enabled, selection and image state, and each later property change is mirrored onto
 * the button. The listener detaches itself at the first event after the button is disposed.
 */
package nortania;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;

import com.miratra.sync.gui.MnemonicText;

final class ButtonUpdater implements PropertyListener {

  public static void install(Button button, Action2 action, boolean imageEnabled) {
    action.addListener(new ButtonUpdater(button, action, imageEnabled));
  }

  private static final boolean showImage = SystemProperties.getBoolean("ui.chooserButton.showImage", true);
  /**
   * showText is forced true whenever images are turned off, so the icon branch never leaves a
   * button with neither; with the defaults (true, false) such buttons show the icon only.
   */
  private static final boolean showText = !showImage || SystemProperties.getBoolean("ui.chooserButton.showText", false);

  private final Button button;
  private final Action2 action;
  private final boolean imageEnabled;

  private ButtonUpdater(Button button, Action2 action, boolean imageEnabled) {
    this.button = button;
    this.action = action;
    this.imageEnabled = imageEnabled;

    button.setEnabled(action.isEnabled());
    if(action.isSelectable())
      button.setSelection(action.isSelected());

    updateImage();
  }

  @Override
  public void propertyChanged(String property) {
    if(button.isDisposed()) {
      action.removeListener(this);
      return;
    }

    if(property.equals("Enabled")) {
      button.setEnabled(action.isEnabled());
    }
    else if(property.equals("Name") || property.equals("icon")) {
      updateImage();
    }
    else if(property.equals("Selected")) {
      button.setSelection(action.isSelected());
    }
    else if(property.equals("Selectable")) {
      // Selectable is read once at construction, so switching it later is rejected.
      throw new WrappedRuntimeException("The Selectable option must not be switched after having created components from the action!");
    }
  }

  private void updateImage() {
    Image icon = action.getIcon();
    // Without an icon, or when images are disabled for this button, the name is always shown and
    // the image is set to the icon, which may be null.
    if(imageEnabled && icon != null) {
      if(showText) {
        updateText();
      }

      if(showImage) {
        button.setImage(icon);
      }
    }
    else {
      updateText();
      button.setImage(icon);
    }
  }

  private void updateText() {
    MnemonicText builder = new MnemonicText();
    builder.parseText(button.getText());
    builder.setText(StringUtils.nullToEmpty(action.getName()));
    button.setText(builder.toDisplayString());
  }
}
