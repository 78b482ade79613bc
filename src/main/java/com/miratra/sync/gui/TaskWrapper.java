/*
 * Runs a task queued through asyncExec. If the task throws, the exception built at the scheduling
 * site takes the failure as its cause and is rethrown.
 */
package com.miratra.sync.gui;

import nortania.WrappedRuntimeException;

final class TaskWrapper implements Runnable {
    private Runnable task;
    private WrappedRuntimeException failure;

    TaskWrapper(Runnable task, WrappedRuntimeException failure) {
        this.task = task;
        this.failure = failure;
    }

    @Override
    public final void run() {
        try {
            task.run();
        } catch (Exception e) {
            failure.initCause(e);
            throw failure;
        }
    }
}
