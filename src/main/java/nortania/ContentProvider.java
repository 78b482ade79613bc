/*
 * Supplies the left pane of a DiffView as a LineList, and only on the SWT thread, which
 * checkSwtThread enforces.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;

final class ContentProvider implements LineSource {

    private DiffView panel;

    ContentProvider(DiffView p) {
        this.panel = p;
    }

    @Override
    public final LineList getLines() {
        SwtUi.checkSwtThread();
        return LineList.fromSource(this.panel.leftPane);
    }
}
