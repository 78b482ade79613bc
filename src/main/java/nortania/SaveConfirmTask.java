/*
 * Handles the save-or-discard answer before a load. The primary choice saves all changed sides on
 * the SWT thread before the callback runs; the secondary choice runs the callback at once without
 * saving.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;

final class SaveConfirmTask extends TwoWayResultDispatcher {
    final CallbackBase callback;
    final MergeController controller;

    SaveConfirmTask(MergeController controller, CallbackBase callback) {
        super();
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    protected final void onPrimary() {
        SwtUi.runInSwtThread(new DeferredClose(this), false);
    }

    @Override
    protected final void onSecondary() {
        callback.onSuccess();
    }
}
