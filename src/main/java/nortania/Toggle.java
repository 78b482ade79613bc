package nortania;

import java.util.List;

/**
 * A helper utility that synchronizes a state between controls by toggling their state.
 */
public interface Toggle {
	/**
	 * Encodes the actions to perform when toggling this source.
	 * @param enabled the new state.
	 * @param all all of the controlled controls.
	 */
	void apply(boolean enabled, List all);
	/**
	 * Is executed after all toggles were applied to an enabled group with a visible control.
	 *
	 * @return <code>true</code> if this toggle has handled it, so no further toggles are asked,
	 * <code>false</code> otherwise.
	 */
	boolean isDeferred();
}
