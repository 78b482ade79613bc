/*
 * Supplies the registration page's data: a display name, two explanatory texts, the purchase URL
 * builder and a license store wrapping the license manager. install asks the user whether to
 * restart or exit after a license change and hands the answer to RestartConfirmListener, which
 * uses this page's restarter.
 */
package nortania;

public final class RegistrationPage implements LicenseProvider
{
   private final PurchaseUrlBuilder licenseStore;
   private final LicenseStorage panel;
   /**
    * Package-visible so that RestartConfirmListener can call scheduleRestartCheck on it.
    */
   final Restarter restarter;

   public RegistrationPage(final PurchaseUrlBuilder licenseStore, final LicenseManager3 licenseManager, final Restarter restarter) {
      if (licenseStore == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
      this.licenseStore = licenseStore;
      this.restarter = restarter;
      // The store is created once here, and getStore returns this same object on every call.
      this.panel = new LicenseManager2(licenseManager);
   }

   @Override
   public final LicenseStorage getStore() {
      final LicenseStorage licenseStorage;
      if ((licenseStorage = this.panel) == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      }
      return licenseStorage;
   }

   @Override
   public final String getDisplayName() {
      return "Register NortaNia";
   }

   @Override
   public final String getUrl() {
      return "To use NortaNia for commercial usage after the evaluation period, you need to purchase a license.";
   }

   @Override
   public final String getKey() {
      return "After purchase you have received an e-mail with an attached license file. Save the license file on your disk and select it below.";
   }

   @Override
   public final PurchaseUrlBuilder getSetupInfo() {
      return this.licenseStore;
   }

   @Override
   public final void install(final String s, final DialogOwner dialogOwner, final Runnable runnable) {
      // The first button reads "Restart Now" only when the restarter has a launcher, otherwise
      // "Exit Now"; "Exit Later" is always offered as the alternative.
      final String s2 = this.restarter.hasLauncher() ? "Restart Now" : "Exit Now";
      CheckBoxDialog checkBoxDialog;
      (checkBoxDialog = new CheckBoxDialog(AbstractMessageDialog.QUESTION, s, "NortaNia has to be restarted for the license change to take effect.", "You can do that now or manually later.", s2, "Exit Later", true, null, dialogOwner)).show(new RestartConfirmListener(this, runnable));
   }
}
