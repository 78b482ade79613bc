package nortania;

/**
 * Next step of reload: after the left side is saved, saves the right side, and after that the
 * merge side.
 */
final class ReloadCallback extends CallbackBase {
    private CallbackBase callback;
    private MergeController controller;
    private Boolean side;

    ReloadCallback(MergeController controller, Boolean side, CallbackBase callback) {
        super();
        this.controller = controller;
        this.side = side;
        this.callback = callback;
    }

    @Override
    public final void onSuccess() {
        // False selects the right side, null the merge side; unchanged sides are skipped.
        controller.saveSide(side, true, callback);
    }

    @Override
    public final void onFailure() {
        callback.onFailure();
    }
}
