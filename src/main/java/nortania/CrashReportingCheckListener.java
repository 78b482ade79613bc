/*
 * Condition whose test always returns true and which ignores the page passed to it.
 */
package nortania;

final class CrashReportingCheckListener implements Condition {
    CrashReportingCheckListener(final CrashReportingPage crashReportingPage) {}

    @Override
    public final boolean test() {
        return true;
    }
}
