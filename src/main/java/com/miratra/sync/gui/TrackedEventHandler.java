/*
 * Receives SWT events together with a position range and a type, and reports its own start and end
 * positions.
 */
package com.miratra.sync.gui;

import org.eclipse.swt.widgets.Event;

public interface TrackedEventHandler {
    public void dispatch(final int beginPosition, final int endPosition, final int type, final Event event);

    public int getStart();

    public int getEnd();
}
