package com.miratra.sync.gui;

public interface RowComparator {
	/**
	 * @return A negative number, 0, or a positive number as the first value is less
	 *         than, equal to, or greater than the second.
	 */
	public int compare (Object aFirstValue, Object aSecondValue, boolean aSecondValueIsEmpty);
}
