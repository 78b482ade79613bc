/*
 * Supplies the fixed titles and descriptions for the three license choices shown during setup: a
 * 30-day evaluation, a paid license with support, and non-commercial use.
 */
package nortania;

final class LicenseTexts implements LicenseTextProvider {
    /**
     * Single shared instance; the private constructor blocks any other.
     */
    public static final LicenseTexts INSTANCE = new LicenseTexts();

    private LicenseTexts() {
    }

    @Override
    public final String getEvaluationTitle() {
        return "Free NortaNia evaluation for commercial use";
    }

    @Override
    public final String getEvaluationText() {
        return "You may try NortaNia free of charge for 30 days.";
    }

    @Override
    public final String getSupportTitle() {
        return "Registered user, commercial use (support)";
    }

    @Override
    public final String getSupportText() {
        return "You have purchased a NortaNia license and are eligable to use NortaNia for both non-commercial and commercial purposes.";
    }

    @Override
    public final String getNonCommercialTitle() {
        return "Non-commercial use only (all features, but no support)";
    }

    @Override
    public final String getNonCommercialText() {
        return "You confirm that you will use NortaNia solely for non-commercial purposes.";
    }
}
