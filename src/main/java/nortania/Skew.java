/*
 * Per-step skip window sizes for each side in GreedyDiffStrategy's search.
 */
package nortania;

final class Skew {
    int leftSkew;
    int rightSkew;
}
