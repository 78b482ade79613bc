/*
 * Each run opens a new RegisterDialog for the navigator's license provider.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Opens the dialog for registering a purchased license.
 */
public final class RegisterAction extends Action2 {
  private final Navigator navigator;
  private final DialogOwner owner;

  public RegisterAction(@NotNull final Navigator navigator, @NotNull final DialogOwner owner) {
    super();
    // The explicit checks make a null argument fail at construction, with
    // IllegalArgumentException.
    if (navigator == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (owner == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    this.navigator = navigator;
    this.owner = owner;
  }

  @Override
  protected void performAction() {
    // The provider is fetched on each run, not stored. The dialog's result is ignored through
    // ResultCallback.NOOP.
    new RegisterDialog(this.navigator.getLicenseProvider(), this.owner).show(ResultCallback.NOOP);
  }
}
