/*
 * Abstract DiffBlock2 subtype that hands its view and kind to the superclass.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public abstract class DiffElement extends DiffBlock2 {

    public DiffElement(@NotNull final ComparisonView comparisonView, @NotNull final DiffKind diffKind) {
        super(comparisonView, diffKind);
    }
}
