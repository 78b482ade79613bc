/*
 * Validates a chosen license file and writes license bytes to disk, leaving signature checks,
 * status evaluation and file locations to a LicenseManager3. saveLicense verifies the file and
 * then does one of two things. If the license can't be used, it shows a dialog explaining why.
 * Otherwise it shows the license details, and the verified bytes reach the caller's consumer
 * through LicenseCheckTask. saveLicenseBytes writes the bytes to the writable license file and
 * runs a completion callback after a successful write.
 */
package nortania;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.MessageFormat;

import org.jetbrains.annotations.NotNull;

public final class LicenseManager2 implements LicenseStorage {
    private final LicenseManager3 store;

    public LicenseManager2(final @NotNull LicenseManager3 store) {
        this.store = store;
    }

    @Override
    public File getLicenseFile() {
        return this.store.getLicenseFile();
    }

    @Override
    public void saveLicense(final @NotNull File file, final @NotNull EditorBase txLicense, final @NotNull String bubbleTitle, final @NotNull DialogOwner owner, final @NotNull Consumer licenseConsumer) {
        final FileInputSource inputSource = new FileInputSource(file);

        // Validate license
        try {
            // Verification returns both the parsed License and the signed bytes. Any exception in
            // this block, dialog code included, ends in a single generic error message.
            final DigestAlgorithm<License, byte[]> result = this.store.verifySignature(inputSource);
            final License license = result.getFirst();

            final LicenseStatus status = this.store.evaluateLicense(license);
            if (status == LicenseStatus.EXPIRED) {
                final BaseDialog2 dlg = CompareDialogPage.create(bubbleTitle, "Your license file has been expired.", "Please purchase an update license.", GuiUtils.getPurchaseTitle(false), "http://www.vendor.example/nortania/purchase-update.html", true, owner);
                dlg.show(ResultCallback.NOOP);

                return;
            }
            else if (status == LicenseStatus.NEEDS_RENEWAL) {
                // When the license needs renewal, the raw file is read again so its decoded text
                // can go into the purchase URL. If readStream returns null, null is passed as the
                // info.
                byte[] bytes = this.store.readStream(inputSource);

                String info = null;
                if (bytes != null) {
                    info = LicenseManager3.decodeText(bytes);
                }

                final PurchaseUrlBuilder builder = new PurchaseUrlBuilder(this.store);
                final BaseDialog2 dlg = CompareDialogPage.create(bubbleTitle, "The free update period for this license does not cover this version.", "You may use an older NortaNia version or purchase an update license.", GuiUtils.getPurchaseTitle(true), builder.getPurchaseUrl("register", info), true, owner);
                dlg.show(ResultCallback.NOOP);

                return;
            }
            else if (status == LicenseStatus.INVALID) {
                DialogButtonBuilder.postWarningMessage(bubbleTitle, "The specified file is no valid NortaNia license file.", "Please specify the right one.", false, owner);
                return;
            }
            // Statuses other than the three handled above end silently, with no dialog, when they
            // are not usable.
            if (!status.isUsable()) {
                return;
            }

            LicenseDetailsDialog dialog = new LicenseDetailsDialog(license, bubbleTitle, owner);
            // The consumer receives the bytes only through LicenseCheckTask, after the details
            // dialog reports its primary action.
            dialog.show(new LicenseCheckTask(this, licenseConsumer, result));
        }
        catch (Exception e) {
            DialogButtonBuilder.postErrorMessage(bubbleTitle, "Please enter or choose a valid license file.", "The specified file is invalid.", false, owner);
            return;
        }
    }

    @Override
    public void saveLicenseBytes(final byte[] extract, final @NotNull String bubbleTitle, final @NotNull DialogOwner owner, final @NotNull Runnable completion) {
        final File file = store.getWritableLicenseFile();
        // A null extract still creates or empties the file. completion runs inside the try, before
        // the stream is closed. It is skipped if opening or writing throws IOException, whose
        // message is then shown.
        try (final OutputStream os = new FileOutputStream(file)) {
            if (extract != null) {
                os.write(extract);
            }
            completion.run();
        }
        catch (final IOException e) {
            final String eMessage = e.getMessage();
            DialogButtonBuilder.postErrorMessage(bubbleTitle, "An error occurred while registering the license file!", MessageFormat.format("Details: {0}", eMessage), false, owner);
        }
    }
}
