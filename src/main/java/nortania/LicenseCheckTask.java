package nortania;

/**
 * Confirm callback for the license details dialog; forwards the verified license to the consumer.
 */
final class LicenseCheckTask extends ResultDispatcher {
    private Consumer licenseConsumer;
    private DigestAlgorithm<License, byte[]> result;

    LicenseCheckTask(final LicenseManager2 owner, final Consumer licenseConsumer, final DigestAlgorithm<License, byte[]> result) {
        this.licenseConsumer = licenseConsumer;
        this.result = result;
    }

    @Override
    protected void onPrimary() {
        // The consumer receives the verified license text, which is then stored.
        licenseConsumer.accept(result.getSecond());
    }
}
