/*
 * Worker thread whose execute throws a TestRuntimeException wrapping a RuntimeException and an
 * InternalError; ExceptionTestAction starts ten of them at once.
 */
package nortania;

final class FailingWorkerThread extends WorkerThread2 {
    
    FailingWorkerThread(ExceptionTestAction owner) {
    }
    
    @Override
    protected final void execute() {
        throw new TestRuntimeException(new RuntimeException("runtime-exception-message",new InternalError("internal-error-message")));
    }
}
