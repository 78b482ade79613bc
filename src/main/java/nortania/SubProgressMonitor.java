package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Class that maps relative progress information in a specified sub range of an absolute progress monitor.
 */
public final class SubProgressMonitor implements ProgressMonitor {
    private final long from;
    private final long to;
    private final long max;

    @NotNull private final ProgressMonitor delegate;

    /**
     * Creates {@link SubProgressMonitor} for root progress monitor with specified range in it.
     *
     * @param root Root progress monitor that will receive all reported values in scope of specified sub range.
     * @param value Number of sub range.
     * @param maxValue Total number of sub ranges.
     */
    public static ProgressMonitor subRange(
            @NotNull ProgressMonitor root,
            long value,
            long maxValue){
        GuiUtils.assertTrue(value >= 0);
        GuiUtils.assertTrue(value < maxValue);

        // A single slot is the range [value, value + 1).
        return subRange(root, value, value + 1, maxValue);
    }

    /**
     * Creates {@link SubProgressMonitor} for root progress monitor with specified range in it.
     *
     * @param root Root progress monitor that will receive all reported values in scope of specified sub range.
     * @param from Starting number of sub range.
     * @param to One past the end number of sub range.
     * @param maxValue Total number of sub ranges.
     */
    public static ProgressMonitor subRange(
            @NotNull ProgressMonitor root,
            long from, long to,
            long maxValue){
        GuiUtils.assertTrue(from >= 0);
        GuiUtils.assertTrue(to >= 0);
        GuiUtils.assertTrue(maxValue > 0);
        GuiUtils.assertTrue(from <= to);

        return new SubProgressMonitor(root, from, to, maxValue);
    }

    private SubProgressMonitor(
            @NotNull ProgressMonitor delegate,
            long from,
            long to,
            long max){
        this.delegate = delegate;
        this.from = from;
        this.to = to;
        this.max = max;
    }

    @Override
    public final void report(@Nullable String message) {
        delegate.report(message);
    }

    @Override
    public final void update(
            final long value,
            final long maxValue) {
        GuiUtils.assertTrue(value >= 0);
        GuiUtils.assertTrue(maxValue >= 0);
        GuiUtils.assertTrue(value <= maxValue);

        try {
            // Maps local progress into [from, to) of max. E.g. from 1, to 3, max 4 and value 1 of
            // 2 give (1*2 + 1*2) / (2*4) = 4/8, halfway between 1/4 and 3/4.
            delegate.update(from * maxValue + value * (to - from), maxValue * max);
        } catch (WrappedRuntimeException e){
            throw new WrappedRuntimeException(
                    "[" + "from=" + from + ", " +
                            "to=" + to + ", " +
                            "max=" + max + "] - " +
                            "(" + "value=" + value + ", " +
                            "maxValue=" + maxValue + ")", e);
        }
    }
}
