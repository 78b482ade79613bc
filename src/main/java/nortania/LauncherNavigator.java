package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Registration through the purchase pages and the license store; a license change restarts the
 * application through its launcher.
 */
public final class LauncherNavigator implements Navigator {
  @NotNull private final PurchaseUrlBuilder provider;
  @NotNull private final LicenseProvider licenseProvider;

  public LauncherNavigator(@NotNull final PurchaseUrlBuilder provider, @NotNull final LicenseManager3 licenseManager, @NotNull final Restarter restarter) {
    if (provider == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    this.provider = provider;
    // The registration page is created once here, so getLicenseProvider always returns the same
    // instance for this navigator.
    this.licenseProvider = new RegistrationPage(provider, licenseManager, restarter);
  }

  @Override
  @NotNull
  public PurchaseUrlBuilder getProvider() {
    return this.provider;
  }

  @Override
  @NotNull
  public LicenseProvider getLicenseProvider() {
    return this.licenseProvider;
  }
}
