/*
 * Tracks whether a ChangeSource differs from the last snapshot, registering a TrackerListener at
 * construction so that source modifications notify the single listener and each save takes a fresh
 * snapshot. Before the first snapshot, isChanged reports false. takeSnapshot and notifyChanged
 * must run on the SWT thread, and setListener may be called only once.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;
import org.jetbrains.annotations.NotNull;

public final class ModificationTracker {
	private final ChangeSource source;
	private ChangeListener4 listener;
	private Object snapshot;

	public ModificationTracker(@NotNull ChangeSource source) {
		if (source == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.source = source;
			source.addListener(new TrackerListener(this));
		}
	}

	public final void setListener(@NotNull ChangeListener4 listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			GuiUtils.assertTrue(this.listener == null);
			this.listener = listener;
		}
	}

	public final synchronized boolean isChanged() {
		return this.snapshot != null && this.source.isModifiedSince(this.snapshot);
	}

	public final void takeSnapshot() {
		SwtUi.checkSwtThread();
		this.snapshot = this.source.takeSnapshot();
		this.notifyChanged();
	}

	final void notifyChanged() {
		SwtUi.checkSwtThread();
		if (this.listener != null) {
			this.listener.onChange();
		}
	}
}
