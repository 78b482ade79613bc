package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * Menu provider that is active only while the source panel is enabled, using the panel's selected
 * text and selection range.
 */
final class StatusAwareDisplayTask
   extends CopySelectionMenuProvider
{
   private AbstractDiffPanel source;

   StatusAwareDisplayTask(Display display, AbstractDiffPanel source) {
      super(display);
      this.source = source;
   }

   @Override
   public final boolean isEnabled() {
      return this.source.isEnabled();
   }

   @Override
   protected final String getKeystroke() {
      return this.source.getText();
   }

   @Override
   protected final Point performAction() {
      return this.source.getSelection();
   }
}
