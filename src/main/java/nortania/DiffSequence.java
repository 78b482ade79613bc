/*
 * Two indexed sequences A and B that a diff compares element by element. A comparison may fail
 * with a DiffException.
 */
package nortania;

public interface DiffSequence {
    int getLengthA();

    int getLengthB();

    boolean elementsEqual(int indexA, int indexB) throws DiffException;
}
