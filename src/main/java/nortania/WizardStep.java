package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * A simple element representing step in the wizard.
 */
public abstract class WizardStep {
	final SynchronizeWizard controller;
	private final String name;
	/**
	 * Gets page title.
	 */
	abstract public String getTitle();
	/**
	 * Creates control for the wizard step.
	 * @param parent parent control.
	 * @return the constructed control.
	 */
	abstract public Control createControl(Composite parent);
	/**
	 * Constructs a step and registers it at the controller.
	 * @param name step name.
	 * @param controller wizard controller.
	 */
	protected WizardStep(@NotNull String name, @NotNull SynchronizeWizard controller) {
		// The step is bound to its controller for its whole life; the runnables reach it through
		// this field.
		this.controller = controller;
		this.name = name;

		// Runs during construction, so subclass fields are not yet set when the controller sees
		// this step.
		controller.addCard(this);
	}
	/**
	 * Retrieves the controller.
	 * @return wizard controller.
	 */
	protected final SynchronizeWizard getController() {
		return controller;
	}
	/**
	 * Retrieves step name.
	 * @return step name.
	 */
	final public String getName() {
		return name;
	}
	/**
	 * Retrieves root control.
	 * @return root control or <code>null</code> if step has no root control.
	 */
	public Control getControl() {
		return null;
	}
	/**
	 * Hook for subclasses; does nothing by default.
	 */
	public void onInit() {
	}
	/**
	 * Hook for subclasses; does nothing by default.
	 */
	public void onClose() {
	}
	/**
	 * Resets the step.
	 */
	public void reset() {
		// Clears the card state and the message line together so no stale text stays after a
		// reset.
		controller.updateCard(null, true);
		controller.setMessage(null);
	}
	/**
	 * Hook for subclasses; does nothing by default.
	 */
	public void onShow() {
	}
	/**
	 * Hook for subclasses; does nothing by default.
	 */
	public void onHide() {
	}
	/**
	 * Asks the controller to go back.
	 */
	public final void activate() {
		// Despite its name, this moves the wizard back one step.
		runSafely(new ActivateRunnable(this));
	}
	/**
	 * Asks the controller to go forward.
	 */
	public void deactivate() {
		// Moves the wizard forward one step; subclasses may override it to block or extend that.
		runSafely(new DeactivateRunnable(this));
	}
	/**
	 * Runs UI operations for the wizard step.
	 * @param runnable operations.
	 */
	protected void runSafely(@NotNull Runnable runnable) {
		// Runs the operation directly on the calling thread; subclasses can override this to wrap
		// the call.
		runnable.run();
	}
}
