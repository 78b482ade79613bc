/*
 * Immutable result of FileComparison.compare: the FileComparer plus the granularity for each side.
 * The constructor rejects null for all three values and each getter checks again before returning,
 * so callers always get non-null values.
 */
package nortania;

public final class ComparisonResult {
    private final FileComparer comparison;
    private final DiffGranularity leftMode;
    private final DiffGranularity rightMode;

    /**
     * Each null argument is reported with its position, counting from 0.
     */
    public ComparisonResult(FileComparer comparison, DiffGranularity leftMode, DiffGranularity rightMode) {
        if (comparison == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (leftMode == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (rightMode == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            this.comparison = comparison;
            this.leftMode = leftMode;
            this.rightMode = rightMode;
        }
    }

    public final FileComparer getComparison() {
        FileComparer comparison = this.comparison;
        if (comparison == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return comparison;
        }
    }

    public final DiffGranularity getLeftMode() {
        DiffGranularity leftMode = this.leftMode;
        if (leftMode == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return leftMode;
        }
    }

    public final DiffGranularity getRightMode() {
        DiffGranularity rightMode = this.rightMode;
        if (rightMode == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return rightMode;
        }
    }
}
