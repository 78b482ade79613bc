package nortania;

/**
 * Handler for updates to the {@link DiffViewController} driven by
 * events.
 */
public interface ControllerListener {
	/**
	 * Callback that takes appropriate actions when the {@link DiffViewController}
	 * has changed.
	 *
	 * @param controller The controller that changed
	 */
	void onControllerChanged(DiffViewController controller);
}
