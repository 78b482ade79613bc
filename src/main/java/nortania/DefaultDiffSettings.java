package nortania;

/**
 * Concrete {@link DiffPositionIndex} without additional behavior.
 */
public final class DefaultDiffSettings extends DiffPositionIndex {
}
