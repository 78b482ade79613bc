/*
 * Action that opens the stored URL through BrowserLauncher2 when performed; the name goes to
 * Action2.
 */
package nortania;

final class StatusUpdateTask extends Action2 {
  private String url;

  StatusUpdateTask(final Assert action, final String name, final String url) {
    super(name);

    this.url = url;
  }

  protected final void performAction() {
    BrowserLauncher2.launch(url);
  }
}
