/*
 * Orders FileDiffNode entries by their similarity through CompareUtils.compareNullable;
 * CompareThread uses it to sort its queue.
 */
package nortania;

import java.util.Comparator;

final class FileComparator2 implements Comparator {

    @Override
    public final int compare(final Object o, final Object o2)
    {
        final FileDiffNode first = (FileDiffNode)o;
        final FileDiffNode second = (FileDiffNode)o2;
        final FileDiffNode node = first;
        return CompareUtils.compareNullable( first.getSimilarity(), second.getSimilarity() );
    }

}
