package nortania;

import java.util.List;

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
      // Event 3011 also schedules an asynchronous model refresh; event 15 only reports the visible
      // range.
      if(event.type == 3011) {
         this.notifyRangeListeners();
         SwtUi.runInSwtThread(new RefreshTask5(this), false);
      } else if(event.type == 15) {
         this.notifyRangeListeners();
      }

   }

   private void notifyRangeListeners() {
      int visibleStart = this.owner.getFirstVisibleLine();
      int visibleEnd = this.owner.getLastVisibleLine();

      for(RangeListener listener : (List<RangeListener>)this.owner.decorators) {
         listener.onRangeChanged(visibleStart, visibleEnd);
      }

   }
}
