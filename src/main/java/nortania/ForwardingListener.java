/*
 * Passes each event on to its DiffEditor through DiffEditor.forwardEvent, but only while the
 * editor's enabled field is true; otherwise events are dropped.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ForwardingListener
   implements Listener
{
   private DiffEditor owner;

   ForwardingListener(DiffEditor owner) {
      this.owner = owner;
   }

   @Override
   public final void handleEvent(Event event) {
      if(this.owner.enabled) {
         DiffEditor.forwardEvent(this.owner, event);
      }

   }
}
