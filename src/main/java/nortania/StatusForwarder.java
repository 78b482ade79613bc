/*
 * Sends summary text to the ProgressPanel's statusSink. While that control doesn't exist yet, the
 * text is stored in pendingStatus instead, and only the latest such text is kept.
 */
package nortania;

final class StatusForwarder extends SummaryReporter  {
    private ProgressPanel owner;

    StatusForwarder(ProgressPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected void report(String s) {
        if (owner.statusSink == null) {
            owner.pendingStatus = s;
        }
        else {
            final TextControl ctrl = owner.statusSink;
            ctrl.setText(s);
        }
    }
}
