package nortania;

/**
 * Confirm callback for the license details dialog; forwards the verified license to the consumer.
 */
final class LicenseCheckTask extends ResultDispatcher<License2> {
    private Consumer<License2> licenseConsumer;
    private DigestAlgorithm<License2, PublicKeyWrapper> result;

    LicenseCheckTask(final LicenseManager2 owner, final Consumer<License2> licenseConsumer, final DigestAlgorithm<License2, PublicKeyWrapper> result) {
        this.licenseConsumer = licenseConsumer;
        this.result = result;
    }

    @Override
    protected void onPrimary() {
        // Uses getValue of the verification result, not getLicense as the caller did.
        licenseConsumer.accept(result.getValue());
    }
}
