/*
 * Fixed set of button roles passed to the button builder. The private constructor allows only the
 * four constants, so comparing by identity is enough. toString returns the constant's name.
 */
package nortania;

public final class DialogResult
{
  public static final DialogResult AFFIRMATION = new DialogResult("AFFIRMATION");
  public static final DialogResult AFFIRMATION_DANGEROUS = new DialogResult("AFFIRMATION_DANGEROUS");
  public static final DialogResult CANCEL = new DialogResult("CANCEL");
  public static final DialogResult OTHER = new DialogResult("OTHER");
  private final String label;

  private DialogResult(final String label)
  {
    this.label = label;
  }

  @Override
  public final String toString()
  {
    return this.label;
  }
}
