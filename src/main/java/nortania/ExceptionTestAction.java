/*
 * Test action that provokes crashes: it sets the bug reporter to accept every report, starts ten
 * threads that each throw, then throws a TestRuntimeException itself.
 */
package nortania;

public final class ExceptionTestAction extends Action2 {

    @Override
    protected final void performAction() {

        BugReporter.setListener(new AlwaysAllowCheck(this));
        BugReporter.disable(false);
        // Eleven exceptions are thrown in total, ten from the threads and the one below.
        for (int i = 0; i < 10; ++i) {
            final FailingWorkerThread workerThread = new FailingWorkerThread(this);
            workerThread.start();
        }
        throw new TestRuntimeException(new RuntimeException("runtime-exception-message",new InternalError("internal-error-message")));
    }
}
