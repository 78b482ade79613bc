/*
 * Runs a task passed to syncExec after measuring how long it waited since it was scheduled.
 * Outside release builds, waits over one second are logged with the waiting thread. Failures are
 * rethrown as the pre-built exception carrying the caller's stack, with the original failure as
 * its cause.
 */
package com.miratra.sync.gui;

import nortania.DebugUtils;
import nortania.LogManager;
import nortania.WrappedRuntimeException;

final class TimedSwtTask implements Runnable {
    private long startTime;
    private Runnable task;
    private WrappedRuntimeException failure;

    TimedSwtTask(long startTime, Runnable task, WrappedRuntimeException failure) {
        this.startTime = startTime;
        this.task = task;
        this.failure = failure;
    }

    @Override
    public final void run() {
        long duration = System.currentTimeMillis() - startTime;
        if (!DebugUtils.isReleaseBuild() && duration > 1000L) {
            LogManager.getLogger("q.swt").warn(
                    Thread.currentThread() + " blocked for " + duration + "ms by QSwt.runInSwtThread().");
        }

        try {
            task.run();
        } catch (Exception e) {
            failure.initCause(e);
            throw failure;
        }
    }
}
