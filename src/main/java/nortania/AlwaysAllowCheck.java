/*
 * Condition whose test returns true whatever the state, installed by ExceptionTestAction as the
 * bug reporter's listener.
 */
package nortania;

final class AlwaysAllowCheck implements Condition {
    
    AlwaysAllowCheck(ExceptionTestAction owner) {
    }
    
    @Override
    public final boolean test() {
        return true;
    }
}
