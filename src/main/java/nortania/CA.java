/*
 * Shows the absolute path of a node's left file in a path panel, enabled when
 * PathPanel.isAvailable accepts the session, and refreshes the label on perform.
 */
package nortania;

import org.eclipse.swt.widgets.Display;

final class CA extends PathPanel {
	CA(final CompareSession session, final Display display) {
		super(session, display);
	}

	protected final boolean checkTarget(final Object object) {
		return PathPanel.isAvailable((CompareSession)object);
	}

	protected final String getPath(final DiffNode node) {
		return node.getLeftFile().getAbsolutePath();
	}

	protected final void perform(final Object object) {
		super.updateLabel((CompareSession)object);
	}
}
