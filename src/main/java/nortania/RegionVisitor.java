package nortania;

/**
 * This interface is used to communicate the results of the diff to clients
 */
public interface RegionVisitor {
    /**
     * Receives each differing region as starting positions and lengths on both sides.
     */
    void visit(int startA, int startB, int lengthA, int lengthB);
}
