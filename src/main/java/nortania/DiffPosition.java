/*
 * Mutable left and right index pair; GreedyDiffStrategy uses it as a cursor.
 */
package nortania;

final class DiffPosition {
    int leftIndex;
    int rightIndex;
}
