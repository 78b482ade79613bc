/*
 * A Condition whose test() returns true every time, whatever page it gets.
 */
package nortania;

final class AlwaysTrueCondition implements Condition {
    AlwaysTrueCondition(CrashReportPage page) {
    }

    @Override
    public final boolean test() {
        return true;
    }
}
