/*
 * Orders diff nodes by their relative paths in PathComparator's name order; an argument that is
 * not a DiffNode throws ClassCastException.
 */
package nortania;

import java.util.Comparator;

public final class DiffNodeComparator implements Comparator {
    private final PathComparator collator = PathComparator.getNameOrder();

    @Override
    public final int compare(Object o1, Object o2) {
        final DiffNode node1 = (DiffNode) o1;
        final DiffNode node2 = (DiffNode) o2;
        return collator.comparePaths(node1.getPathRelation(), node2.getPathRelation());
    }
}
