/*
 * Shows a new-version notice built from a bold title, an optional message and optional details,
 * with an optional Open in Browser button, a Close button and, when auto-download is enabled, a
 * checkbox. fillContent picks the default button that setInitialFocus later focuses, so
 * setInitialFocus relies on fillContent having run. On close the checkbox state is copied into a
 * field, so isAutoDownload can still answer after the dialog is gone.
 */
package nortania;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class NewVersionDialog extends AbstractFormDialog {
   private final String title2;
   private final String message;
   private final String details;
   private final String url;
   private final boolean autoDownloadEnabled;
   /**
    * Created only when autoDownloadEnabled is true; stays null otherwise.
    */
   private CheckBoxEditor autoDownloadCheckBox;
   /**
    * Snapshot of the checkbox taken in close; false when there was no checkbox.
    */
   private boolean autoDownloadChecked;

   public NewVersionDialog(String title, String message, String details, String url, boolean autoDownloadEnabled, DialogOwner owner) {
      super(2160, owner);
      if (title == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (owner == null) {
         throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
      } else {
         this.title2 = title;
         this.message = message;
         this.details = details;
         this.url = url;
         this.autoDownloadEnabled = autoDownloadEnabled;
         this.setTitle("Check for New Version");
      }
   }

   protected final void fillContent(DialogButtonBuilder builder) {
      if (builder == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         // Stays null without a URL, so the close button then becomes the default.
         Button browserButton = null;
         if (this.url != null) {
            browserButton = builder.addButton(new OpenInBrowserAction(this, "Open in Browser", this.url, "Check for New Version", this.getOwner()), DialogResult.AFFIRMATION);
         }

         Button closeButton = builder.addButton(new CloseDialogTask(this, DialogStrings.getClose(), -1), DialogResult.CANCEL);
         // Prefers the browser button as default, so Enter opens the link whenever one is offered.
         this.setDefaultButton(browserButton != null ? browserButton : closeButton);
      }
   }

   protected final void setInitialFocus() {
      this.getShell().getDefaultButton().setFocus();
   }

   protected final Control createContent(Composite parent) {
      if (parent == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         // Without auto-download the message area is the whole body; with it, the body is a
         // one-column grid holding the message area in row 0, a wide-margin spacer in row 1 and
         // the checkbox in row 2.
         if (!this.autoDownloadEnabled) {
            Control content = this.createMessageArea(parent);
            if (content != null) {
               return content;
            }
         } else {
            Composite composite = com.miratra.sync.gui.ClientAreaWrapper.wrap(parent);
            Control content = this.createMessageArea(composite);
            this.autoDownloadCheckBox = new CheckBoxEditor("Automatically download program updates", composite);
            // The checkbox starts ticked, so closing without touching it reports auto-download as
            // wanted.
            this.autoDownloadCheckBox.setChecked(true);
            GridBuilder builder;
            (builder = GridBuilder.forComposite(composite)).addGrowColumn();
            builder.addRow();
            builder.addWideMarginRow();
            builder.addRow();
            builder.place(content, 0, 0);
            builder.placeWrapper(this.autoDownloadCheckBox, 2, 0);
            if (composite != null) {
               return composite;
            }
         }

         // Reached only if the built control is null, which the non-null contract forbids.
         throw new IllegalStateException("@NotNull method must not return null");
      }
   }

   protected final void close(int result) {
      // Read before the superclass close runs, so isAutoDownload later answers from the field
      // instead of the widget.
      this.autoDownloadChecked = this.autoDownloadCheckBox != null && this.autoDownloadCheckBox.isChecked();
      super.close(result);
   }

   public final boolean isAutoDownload() {
      return this.autoDownloadChecked;
   }

   /**
    * Builds a one-column grid with the title in bold, then the message after a small gap, each
    * optional part only when non-null; every control gets the row that addRow returns as it is
    * placed.
    */
   private Control createMessageArea(Composite parent) {
      GridBuilder builder;
      Composite composite;
      (builder = GridBuilder.forComposite(composite = com.miratra.sync.gui.ClientAreaWrapper.wrap(parent))).addGrowColumn();
      builder.place(com.miratra.sync.gui.ControlFactory.createControl(this.title2, com.miratra.sync.gui.SwtUi.getLogger().getBoldFont(), 300, composite), builder.addRow(), 0);
      if (this.message != null) {
         builder.addSmallGapRow();
         builder.place(com.miratra.sync.gui.ControlFactory.createRangedControl(this.message, com.miratra.sync.gui.SwtUi.getLogger().getSystemFont(), 300, composite, new Assert()), builder.addRow(), 0);
      }

      // Unlike the message, the details get a wide-margin row rather than a small-gap row before
      // them.
      if (this.details != null) {
         builder.addWideMarginRow();
         builder.place(com.miratra.sync.gui.ControlFactory.createControl(this.details, com.miratra.sync.gui.SwtUi.getLogger().getSystemFont(), 300, composite), builder.addRow(), 0);
      }

      return composite;
   }
}
