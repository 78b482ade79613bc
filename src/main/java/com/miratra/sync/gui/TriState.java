/*
 * Identity-based three-valued flag. of maps null to UNKNOWN and true or false to matching private
 * singletons, and the is methods compare by reference. The private constructor limits the
 * instances to the four constants, so == comparisons hold.
 */
package com.miratra.sync.gui;

public final class TriState {

	public static final TriState UNKNOWN = new TriState();
	private static TriState NEUTRAL = new TriState();
	private static TriState FALSE = new TriState();
	private static TriState TRUE = new TriState();

	public static TriState of(Boolean b) {
		TriState triState;
		if (b == null) {
			if ((triState = UNKNOWN) != null) {
				return triState;
			}
		} else {
			TriState triState2;
			if ((triState2 = b ? TRUE : FALSE) != null) {
				return triState2;
			}
		}
		throw new IllegalStateException("@NotNull method must not return null");
	}

	private TriState() {
	}

	public final boolean isUnknown() {
		if (this == UNKNOWN) {
			return true;
		}
		return false;
	}

	public final boolean isNeutral() {
		if (this == NEUTRAL) {
			return true;
		}
		return false;
	}

	public final boolean isTrue() {
		if (this == TRUE) {
			return true;
		}
		return false;
	}
}
