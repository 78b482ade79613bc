/*
 * Mirrors action property changes onto a tool item: enabled state, selection, tooltip, images and
 * icon text. Events after the item is disposed are ignored, but the listener stays attached.
 */
package nortania;

import org.eclipse.swt.widgets.ToolItem;

final class ToolItemUpdater implements PropertyListener {

  private ToolItem item;
  private Action2 source;

  ToolItemUpdater(ToolItem item, Action2 source) {
    this.item = item;
    this.source = source;
  }

  @Override
  public final void propertyChanged(String property) {
    if(item.isDisposed())
      return;

    if("Enabled".equals(property)) {
      item.setEnabled(source.isEnabled());
    }
    else if("Selected".equals(property)) {
      item.setSelection(source.isSelected());
    }
    else if("ToolTip".equals(property) || "Keystroke".equals(property)) {
      // A keystroke change also rebuilds the tooltip from getFullToolTip.
      item.setToolTipText(source.getFullToolTip());
    }
    else if("icon".equals(property)) {
      item.setImage(source.getIcon());
      item.setDisabledImage(source.getDisplayImage());
    }
    else if("IconText".equals(property)) {
      item.setText(source.getIconText());
    }
  }
}
