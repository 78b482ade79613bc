/*
 * Fills a context menu for a TreeModel's text widget, but only when the model has providers. It
 * resolves the click point, gives each enabled provider the clicked line index and offset, and
 * moves the caret to the click point when nothing is selected. It then lets the line styler add
 * its items and finishes the shared builder.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;

import com.miratra.sync.gui.MenuBuilder;
import com.miratra.sync.gui.MenuPopulator;

final class ContextMenuPopulator
   implements MenuPopulator
{
   private TreeModel owner;

   ContextMenuPopulator(TreeModel owner) {
      this.owner = owner;
   }

   @Override
   public final void populateMenu(Menu menu, Point location) {
      if(menu == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if(!this.owner.actionListeners.isEmpty()) {
         // A null location is replaced by the current cursor position, mapped from display
         // coordinates into the text widget's coordinates.
         if(location == null) {
            Display display;
            location = (display = this.owner.getDisplay()).map(null, this.owner.textWidget, display.getCursorLocation());
         }

         MenuBuilder builder = new MenuBuilder(false, menu);
         int lineIndex = this.owner.textWidget.getLineIndex(location.y);
         Integer lineValue = this.owner.getOffsetAt(location);

         for(ContextMenuProvider provider : (List<ContextMenuProvider>)this.owner.actionListeners) {
            if(provider.isEnabled()) {
               provider.populateMenu(lineIndex, lineValue, menu, builder);
            }
         }

         // Any exception from moving the caret is swallowed, so a point with no text under it
         // still lets the menu be built.
         try {
            if(this.owner.textWidget.getSelectionCount() == 0) {
               this.owner.textWidget.setCaretOffset(this.owner.textWidget.getOffsetAtLocation(location));
            }
         } catch (Exception ex) {
            ;
         }

         if(this.owner.lineStyler != null) {
            this.owner.lineStyler.populateMenu(menu, location, builder);
         }

         // Providers or the styler may have committed the builder already; it is finished only if
         // none did.
         if(!builder.isCommitted()) {
            builder.finish();
         }

      }
   }
}
