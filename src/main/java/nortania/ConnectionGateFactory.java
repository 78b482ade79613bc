/*
 * Declares one method that creates a ConnectionGate given a DialogOwner parent.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("javadoc")
public interface ConnectionGateFactory {
	ConnectionGate createGate(final @NotNull DialogOwner parent);
}
