/*
 * An action bound to one target object: it is enabled while checkTarget accepts the target, and it
 * reports itself available only after execute has run, which also recomputes enablement.
 * Performing calls perform with the target.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;

public abstract class ObjectAction extends Action2 implements Executable {

  private static final AppLogger log = LogManager.getLogger("q.action");

  private final Object target;

  private boolean executed;

  protected ObjectAction(Object target) {
    this.target = target;
  }

  @Override
  public final void execute() {
    SwtUi.checkSwtThread();
    executed = true;
    updateEnabled();
  }

  @Override
  protected final boolean computeEnabled() {
    return checkTarget(target);
  }

  @Override
  protected final void performAction() {
    // Non-release builds validate every action in a container target instead, failing an assertion
    // on any enabled one that no longer fits; release builds check just this action and skip it
    // with a warning.
    if(!DebugUtils.isReleaseBuild()) {
      if(target instanceof ActionContainer) {
        ActionContainer container = (ActionContainer) target;
        container.validateActions();
      }
    }
    else if(!checkTarget(target)) {
      log.warn("Action " + this + " is not applicable anymore.");
      return;
    }

    perform(target);
  }

  protected final Object getTarget() {
    return target;
  }

  protected abstract boolean checkTarget(Object target);

  protected abstract void perform(Object target);

  @Override
  public final boolean isAvailable() {
    return executed;
  }
}
