/*
 * Final step of saving one side. On success it snapshots the tracker's current state, refreshes
 * the controller's listener and continues the chain. A failure is passed on without taking a
 * snapshot.
 */
package nortania;

final class ResolveCallback extends CallbackBase {
    private ModificationTracker tracker;
    private CallbackBase callback;

    private MergeController controller;

    ResolveCallback(MergeController controller, ModificationTracker tracker, CallbackBase callback) {
        super();
        this.controller = controller;
        this.tracker = tracker;
        this.callback = callback;
    }

    @Override
    public final void onSuccess() {
        tracker.takeSnapshot();
        controller.listener.refresh();
        callback.onSuccess();
    }

    @Override
    public final void onFailure() {
        callback.onFailure();
    }
}
