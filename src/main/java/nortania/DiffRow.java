/*
 * Item group wrapping one non-null LinkedBlockKey, checked after the superclass constructor runs.
 */
package nortania;

public final class DiffRow extends ItemGroup {
    public DiffRow(LinkedBlockKey base) {
        super(base);
        if (base == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }
}
