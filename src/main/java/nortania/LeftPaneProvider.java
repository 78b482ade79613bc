/*
 * Supplies the lines of the owner's left pane as a LineList, checking first that the call runs on
 * the SWT thread.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;

/**
 * Provider for the left pane
 */
final class LeftPaneProvider implements LineSource {

    private AbstractMergePanel session;

    LeftPaneProvider(AbstractMergePanel session) {
        this.session = session;
    }

    @Override
    public LineList getLines() {
        SwtUi.checkSwtThread();
        return LineList.fromSource(this.session.leftPane);
    }
}
