/*
 * Handles a two-way result. The primary result hands the wrapped callback to the panel's
 * saveLeftThenRun on the SWT thread; the secondary result runs that callback's onSuccess at once,
 * with no panel call.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;

final class DeferredTask2 extends TwoWayResultDispatcher
{
    final CallbackBase innerTask;
    final DualFilePanel owner;

    DeferredTask2(final DualFilePanel owner, final CallbackBase task) {
        super();
        this.owner = owner;
        this.innerTask = task;
    }

    @Override
    protected final void onPrimary() {
        SwtUi.runInSwtThread(new Runnable() {
            @Override
            public final void run() {
                owner.saveLeftThenRun(innerTask);
            }
        }, false);
    }

    @Override
    protected final void onSecondary() {
        this.innerTask.onSuccess();
    }
}
