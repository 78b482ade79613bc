/*
 * On/off option; setActive checks that it runs on the SWT thread and calls executeAll only when
 * the value actually changes.
 */
package nortania;

public abstract class ToggleOption extends ActionContainer {

  private boolean active;

  protected ToggleOption() {
    super();
  }

  public final boolean isActive() {
    return active;
  }

  public final void setActive(final boolean active) {
    com.miratra.sync.gui.SwtUi.checkSwtThread();

    if (this.active == active) {
      return;
    }

    this.active = active;
    executeAll();
  }
}
