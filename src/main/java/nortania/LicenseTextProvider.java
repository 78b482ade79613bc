package nortania;

/**
 * Titles and texts of the license options offered by the license wizard.
 */
public interface LicenseTextProvider {
  /**
   * Each title goes with the text of the same option: evaluation, support or non-commercial.
   */
  String getEvaluationTitle();

  String getEvaluationText();

  String getSupportTitle();

  String getSupportText();

  String getNonCommercialTitle();

  String getNonCommercialText();
}
