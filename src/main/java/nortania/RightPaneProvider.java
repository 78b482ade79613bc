/*
 * Supplies the lines of the owner's right pane as a LineList, checking first that the call runs on
 * the SWT thread.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;

/**
 * Provider for the right pane
 */
final class RightPaneProvider implements LineSource {

    private AbstractMergePanel session;

    RightPaneProvider(AbstractMergePanel session) {
        this.session = session;
    }

    @Override
    public LineList getLines() {
        SwtUi.checkSwtThread();
        return LineList.fromSource(this.session.rightPane);
    }
}
