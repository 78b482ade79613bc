/*
 * Reacts to two event types: for type 3011 it notifies range listeners and queues a RefreshTask5
 * through SwtUi.runInSwtThread, and on focus-in it only notifies them. Each decorator receives the
 * owner's current line and the second value computed by TreeModel.
 */
package nortania;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import com.miratra.sync.gui.SwtUi;

final class RefreshListener2
   implements Listener
{
   final TreeModel owner;

   RefreshListener2(TreeModel owner) {
      this.owner = owner;
   }

   @Override
   public final void handleEvent(Event event) {
      if(event.type == 3011) {
         this.notifyRangeListeners();
         SwtUi.runInSwtThread(new RefreshTask5(this), false);
      } else if(event.type == SWT.FocusIn) {
         this.notifyRangeListeners();
      }

   }

   private void notifyRangeListeners() {
      // The caret's line and column (the status bar's "line:column").
      int visibleStart = this.owner.getCurrentLine();
      int visibleEnd = TreeModel.access$2300(this.owner);

      for(RangeListener listener : (List<RangeListener>)this.owner.decorators) {
         listener.onRangeChanged(visibleStart, visibleEnd);
      }

   }
}
