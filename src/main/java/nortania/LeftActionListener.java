/*
 * Token listener that ComparePanel adds for the left side only when it has a host; it acts only on
 * tokens that are not enabled, reading the panel's host, current comparison and left document.
 */
package nortania;

final class LeftActionListener implements TokensListener {
    private ComparePanel panel;

    LeftActionListener(ComparePanel p) {
        this.panel = p;
    }

    @Override
    public final void accept(SyntaxTokens object) {
        if (!object.isEnabled()) {
            TransferHandler host = this.panel.host;
            FileComparison comparison = this.panel.currentComparison;
            LineList.fromSource(this.panel.view.getLeftDocument());
        }
    }
}
