package nortania;

/**
 * Leads the user to purchasing and registering a license.
 */
public interface Navigator {
  /**
   * Purchase and registration each get their own provider.
   */
  PurchaseUrlBuilder getProvider();

  LicenseProvider getLicenseProvider();
}
