/*
 * Wraps a Computation as a Runnable and keeps its outcome. run stores either the computed value or
 * the thrown Throwable. getResult rethrows a stored failure inside WrappedRuntimeException and
 * otherwise returns the value.
 */
package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FutureValue implements Runnable {
    @NotNull
    private final Computation task;
    private Object result;
    private Throwable failure;

    public FutureValue(@NotNull Computation task) {
        if (task == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            this.task = task;
        }
    }

    /**
     * Both methods lock the instance, so a getResult call made during run waits for it; a call
     * made before run returns null.
     */
    public final synchronized void run() {
        try {
            this.result = this.task.compute();
        } catch (Throwable e) {
            this.failure = e;
        }

    }

    @Nullable
    public final synchronized Object getResult() {
        if (this.failure != null) {
            throw new WrappedRuntimeException(this.failure);
        } else {
            return this.result;
        }
    }
}
