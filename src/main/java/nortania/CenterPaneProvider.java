/*
 * Supplies the lines of the owner's middle pane as a fresh LineList, checking first that the call
 * runs on the SWT thread.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;

/**
 * Provider for the center pane
 */
final class CenterPaneProvider implements LineSource {
    
    private AbstractMergePanel session;
    
    CenterPaneProvider(AbstractMergePanel session) {
        this.session = session;
    }

    @Override
    public LineList getLines() {
        SwtUi.checkSwtThread();

        return LineList.fromSource(this.session.middlePane);
    }
}
