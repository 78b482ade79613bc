/*
 * Line-range diff strategy; DiffStrategyChain calls diff only after isApplicable returns true.
 */
package nortania;

import java.util.List;

interface DiffStrategy {

    boolean isApplicable(final LineRange2 lineRange2);

    List diff(final LineRange2 lineRange2) throws DiffException;
}
