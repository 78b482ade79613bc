/*
 * Opens the link as its browser-link parent does, then closes the owning dialog with result -1.
 */
package nortania;

final class OpenInBrowserAction extends BrowserLink {
   private NewVersionDialog dialog;

   OpenInBrowserAction(NewVersionDialog dialog, String label, String url, String title, DialogOwner owner) {
      super(label, url, title, owner);
      this.dialog = dialog;
   }

   protected final void performAction() {
      super.performAction();
      this.dialog.close(-1);
   }
}
