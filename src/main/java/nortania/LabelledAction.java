/*
 * Menu action that copies its fixed label string, checked by GuiUtils.requireNotNull, to the
 * clipboard using the owning provider's display.
 */
package nortania;

import com.miratra.sync.gui.WidgetUtils;

final class LabelledAction
   extends Action2
{
   private String label;
   private CopySelectionMenuProvider owner;

   LabelledAction(CopySelectionMenuProvider owner, String text, String label) {
      super(text);
      this.owner = owner;
      this.label = label;
   }

   @Override
   protected final void performAction() {
      WidgetUtils.copyToClipboard((String)GuiUtils.requireNotNull(this.label), this.owner.display);
   }
}
