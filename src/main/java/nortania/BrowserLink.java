package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Opens a web page in the browser; a failure is reported in a message titled after the link.
 */
public class BrowserLink extends Action2 {
  private final String url;
  private final String title;
  private final DialogOwner owner;

  public BrowserLink(@NotNull String label, @NotNull String url, @NotNull String title, @NotNull DialogOwner owner) {
    super(label);
    this.url = url;
    this.title = title;
    this.owner = owner;
  }

  @Override
  protected void performAction() {
    // On failure the message gives the URL, so the user can open the page by hand.
    if (!BrowserLauncher2.launch(url)) {
      DialogButtonBuilder.postErrorMessage(title, "The web browser could not be opened.", "Please open " + url + " manually.", true, owner);
    }
  }
}
