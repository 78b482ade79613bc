package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Runs the first runnable for the primary result and the second one for any other result.
 */
public final class DualRunAction extends ResultDispatcher
{
  private final Runnable primary;
  private final Runnable secondary;

  /**
   * Both runnables are required; ResultDispatcher decides for each result which one runs.
   */
  public DualRunAction(final @NotNull Runnable primary, final @NotNull Runnable secondary)
  {
    this.primary = primary;
    this.secondary = secondary;
  }

  @Override
  protected final void onPrimary()
  {
    this.primary.run();
  }

  @Override
  protected final void onSecondary()
  {
    this.secondary.run();
  }
}
