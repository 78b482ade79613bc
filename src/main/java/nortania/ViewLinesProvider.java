/*
 * Builds a fresh LineList from the labels of a DiffView's right pane, on the SWT thread only.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;

final class ViewLinesProvider implements LineSource {
	private DiffView owner;

	ViewLinesProvider(DiffView owner) {
		this.owner = owner;
	}

	@Override
	public final LineList getLines() {
		SwtUi.checkSwtThread();
		return LineList.fromSource(this.owner.rightPane);
	}
}
