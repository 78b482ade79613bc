package nortania;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * Menu provider that is active only while the source panel is showing, using the panel's title and
 * origin point.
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
      return this.source.isShowing();
   }

   @Override
   protected final String getKeystroke() {
      return this.source.getTitle();
   }

   @Override
   protected final Point performAction() {
      return this.source.getOrigin();
   }
}
