/*
 * Keeps a list of executables that are added, removed and run on the SWT thread; runAction
 * registers an object action and then executes it, and executeAll runs every registered entry.
 * Adding a duplicate or removing an absent entry fails an assertion.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import com.miratra.sync.gui.SwtUi;

public abstract class ActionContainer {

  private final Collection actions = new ArrayList();

  protected ActionContainer() {}

  public final void runAction(ObjectAction action) {
    SwtUi.checkSwtThread();
    addAction(action);
    action.execute();
  }

  public final void addAction(Executable ObjectAction) {
    SwtUi.checkSwtThread();
    // The assertion rejects duplicates, so each executable is held at most once.
    GuiUtils.assertTrue(!actions.contains(ObjectAction));
    actions.add(ObjectAction);
  }

  public final void removeAction(Executable ObjectAction) {
    SwtUi.checkSwtThread();
    GuiUtils.assertTrue(actions.contains(ObjectAction));
    actions.remove(ObjectAction);
  }

  public final void executeAll() {
    SwtUi.checkSwtThread();
    // Iterating a copy lets an execute call add or remove entries without disturbing the loop.
    for(Iterator iterator = new ArrayList(actions).iterator(); iterator.hasNext(); ) {
      Executable executable = (Executable) iterator.next();
      executable.execute();
    }
  }

  /**
   * Only enabled object actions are checked; each must still accept its own target, or the
   * assertion fails with that action's name.
   */
  final void validateActions() {
    for(Iterator iterator = actions.iterator(); iterator.hasNext();) {
      Executable executable = (Executable) iterator.next();
      if(executable instanceof ObjectAction) {
        ObjectAction objectAction = (ObjectAction) executable;
        if(objectAction.isEnabled()) {
          boolean isTarget = objectAction.checkTarget(objectAction.getTarget());
          GuiUtils.assertTrueWithMessage(isTarget, objectAction.getName());
        }
      }
    }
  }
}
