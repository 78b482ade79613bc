/*
 * Supplies the shared find settings and the limit on search history length.
 */
package nortania;

public interface FindContext
{
  FindSettings getSettings();
  int getMaxHistory();
}
