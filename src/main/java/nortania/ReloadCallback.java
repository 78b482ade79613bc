package nortania;

/**
 * Second step of reload: after the left side is saved, saves the right side.
 */
final class ReloadCallback extends CallbackBase {
    private CallbackBase callback;
    private MergeController controller;

    ReloadCallback(MergeController controller, CallbackBase callback) {
        super();
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public final void onSuccess() {
        // False selects the right side; unchanged sides are skipped.
        controller.saveSide(false, true, callback);
    }

    @Override
    public final void onFailure() {
        callback.onFailure();
    }
}
