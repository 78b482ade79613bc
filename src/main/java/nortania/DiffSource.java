package nortania;

/**
 * DiffSource is a source of differences between versions A and B.
 */
public interface DiffSource {
    boolean matchesLeft(int leftIndex, int rightIndex) throws DiffException;

    boolean matchesRight(int leftIndex, int rightIndex) throws DiffException;

    boolean matchesBoth(int leftIndex, int rightIndex) throws DiffException;

    /**
     * Number of entries on the left side that the match methods take as leftIndex.
     */
    int getLeftCount();

    int getRightCount();
}
