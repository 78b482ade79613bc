/*
 * Re-runs the row's updateEnabled on every text change, so the clear icon tracks whether text is
 * present.
 */
package nortania;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

final class RefreshOnModifyListener implements ModifyListener {
	private HintedTextRow owner;

	RefreshOnModifyListener(final HintedTextRow owner) {
		this.owner = owner;
	}

	@Override
	public final void modifyText(final ModifyEvent event) {
		owner.updateEnabled();
	}
}
