/*
 * A path panel that shows a node's name instead of a file path; availability and label refresh use
 * the same PathPanel helpers on the session.
 */
package nortania;

import org.eclipse.swt.widgets.Display;

final class CB extends PathPanel {
	CB(final CompareSession session, final Display display) {
		super(session, display);
	}

	protected final String getPath(final DiffNode node) {
		return node.getName();
	}

	protected final boolean checkTarget(final Object object) {
		return PathPanel.isAvailable((CompareSession)object);
	}

	protected final void perform(final Object object) {
		super.updateLabel((CompareSession)object);
	}
}
