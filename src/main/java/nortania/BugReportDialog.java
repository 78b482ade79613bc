/*
 * Builds a report form with an e-mail field prefilled with the last remembered address, a growing
 * steps field, a text with links to mail the bug file instead, and a report and a close button.
 * Each e-mail edit makes the report action re-check its enabled state. The static helpers take the
 * dialog as an argument. setFieldsEnabled toggles the inputs, rememberEmail keeps the address for
 * the next dialog, and sendReport blocks while it posts the steps and the whole bug file to the
 * dialog's URL.
 */
package nortania;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.ControlFactory;
import com.miratra.sync.gui.SwtUi;

/**
 * Lets the user send a bug file with an optional e-mail address and the steps that led to the
 * problem to the vendor, or mail it with the e-mail client instead.
 */
public final class BugReportDialog extends AbstractFormDialog {
  static final AppLogger log = LogManager.getLogger("q.bugreport");

  /**
   * Static, so one value serves every dialog in the process; it stays null until rememberEmail has
   * run, and while it is null no value is set.
   */
  private static String lastEmail;

  final File logFile;
  /**
   * The address bug reports may be mailed to.
   */
  final String email;
  final String version;
  final String url;
  final FileCompareIcons loadOptions;
  final BugReportOptions sink;
  DelimitedTextField emailField;
  DelimitedTextField stepsField;
  Composite mainPanel;
  private ReportBugAction reportAction;

  public BugReportDialog(@NotNull final File logFile, @NotNull final FileCompareIcons loadOptions, @NotNull final DialogOwner owner) {
    super(2160, owner);
    if (logFile == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (loadOptions == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    this.logFile = logFile;
    this.loadOptions = loadOptions;
    this.sink = loadOptions.getResources();
    this.email = GuiUtils.getProductVersion();
    this.version = BuildInfo.getInstance().getFullVersion();
    this.url = SessionController.getServerUrl() + "/nortania/bugreport";
    this.setTitle("Report Bug");
  }

  @Override
  @NotNull
  protected Control createContent(@NotNull final Composite parent) {
    this.mainPanel = ClientAreaWrapper.wrap(parent);
    final Control intro = ControlFactory.createControl("Please describe the steps that led to the problem. The bug file is sent along with them.",
                                                       SwtUi.getLogger().getSystemFont(), 500, this.mainPanel);
    final LimitedTextField emailText = LimitedTextField.createSingleLine("&E-Mail (optional):", this.mainPanel);
    if (lastEmail != null) {
      emailText.setValue(lastEmail);
    }
    emailText.initialize();
    this.emailField = emailText;
    final WhitespaceTextField stepsText = new WhitespaceTextField("&Steps:", true, this.mainPanel);
    stepsText.setTextSize(new Point(300, 100));
    this.stepsField = stepsText;
    this.reportAction = new ReportBugAction(this);
    // Re-evaluates the report action after every change of the address.
    this.emailField.addListener(new EditorListener() {
      @Override
      public void onChanged(final EditorBase editor) {
        reportAction.updateEnabled();
      }
    });
    final BugFileActions links = new BugFileActions(this, new BugReportDialog2(this, this.sink), new LoggingFileTask(this, this.sink), parent.getDisplay());
    final Control alternative = ControlFactory.createRangedControl("Alternatively, [email send an e-mail] to " + this.email + " with the [file bug file] attached.",
                                                                   SwtUi.getLogger().getSystemFont(), 500, this.mainPanel, links);
    this.emailField.applyLayout(this.layout);
    this.stepsField.applyLayout(this.layout);

    final GridBuilder builder = GridBuilder.forComposite(this.mainPanel);
    // Three columns: labels, a tiny gap and the growing field column; the intro and the
    // alternative text span all three.
    builder.addColumn();
    builder.addTinyGapColumn();
    builder.addGrowColumn();
    builder.place(intro, builder.addRow(), 0, 1, 3);
    builder.addWideMarginRow();
    builder.placePair((LabeledControl)this.emailField, builder.addRow(), 0);
    builder.addSmallGapRow();
    // Only the steps row grows, so extra dialog height goes to the steps field.
    builder.placePair((LabeledControl)this.stepsField, builder.addGrowRow(), 0);
    builder.addWideMarginRow();
    builder.place(alternative, builder.addRow(), 0, 1, 3);
    return this.mainPanel;
  }

  @Override
  protected void fillContent(@NotNull final DialogButtonBuilder builder) {
    final Button reportButton = builder.addButton(this.reportAction, DialogResult.AFFIRMATION);
    // Closes with -1, the same result as a cancel from the window manager; the report button
    // becomes the default, so Enter triggers the report.
    builder.addButton(new CloseDialogTask(this, DialogStrings.getClose(), -1), DialogResult.CANCEL);
    this.setDefaultButton(reportButton);
  }

  /**
   * Enables or disables the input fields: they are disabled while the report is sent and enabled
   * again afterwards.
   */
  static void setFieldsEnabled(@NotNull final BugReportDialog dialog, final boolean enabled) {
    // Returns quietly once the panel is disposed, so the call does nothing after the dialog has
    // been closed.
    if (dialog.mainPanel.isDisposed()) {
      return;
    }
    dialog.emailField.setEnabled(enabled);
    dialog.stepsField.setEnabled(enabled);
    dialog.reportAction.updateEnabled();
  }

  /**
   * Offers the address again in the next bug report.
   */
  static void rememberEmail(@NotNull final BugReportDialog dialog, @NotNull final String email) {
    lastEmail = email;
  }

  /**
   * Posts the report with the bug file to the dialog's URL through the configured proxy. Blocks;
   * returns null on success, else what went wrong.
   */
  @Nullable
  static String sendReport(@NotNull final BugReportDialog dialog, @Nullable final String email, @NotNull final String steps, @NotNull final FileCompareIcons options) {
    try {
      final URLConnection connection = ProxyConnector.openConnection(new URL(dialog.url), options.getModel(), options.getViewFor(dialog.getOwner()));
      // Output must be enabled before getOutputStream is called, which otherwise throws.
      connection.setDoOutput(true);
      if (connection instanceof HttpURLConnection) {
        ((HttpURLConnection)connection).setRequestMethod("POST");
      }
      final OutputStream output = connection.getOutputStream();
      try {
        // The body starts with a UTF-8 text header: version=V, then email= (empty for a null
        // address), a blank line, STEPS, the steps, a blank line and BUGFILE. The file's bytes
        // follow unchanged.
        output.write(("version=" + dialog.version + "\nemail=" + (email != null ? email : "") + "\n\nSTEPS\n" + steps + "\n\nBUGFILE\n").getBytes("UTF-8"));
        final InputStream input = new FileInputStream(dialog.logFile);
        try {
          final byte[] buffer = new byte[8192];
          // Copies up to 8192 bytes at a time until read returns -1 at the end of the file.
          for (int read = input.read(buffer); read >= 0; read = input.read(buffer)) {
            output.write(buffer, 0, read);
          }
        }
        finally {
          input.close();
        }
      }
      finally {
        // Both streams are closed in finally blocks, so the file handle and the request stream are
        // released even when a write fails.
        output.close();
      }
      if (connection instanceof HttpURLConnection) {
        final int code = ((HttpURLConnection)connection).getResponseCode();
        // Integer division keeps the status class. 200 or 204 give 2 and count as success. 404
        // gives 4 and returns HTTP 404. A -1 for an unreadable response gives 0 and returns HTTP
        // -1.
        if (code / 100 != 2) {
          return "HTTP " + code;
        }
      }
      else {
        // Other connections have no status code; opening their input stream lets a failure show up
        // as an IOException.
        connection.getInputStream().close();
      }
      return null;
    }
    catch (IOException e) {
      log.warnException("Sending the bug report failed", e);
      // Falls back to toString when the exception has no message, so a failure never returns null,
      // which stands for success.
      return e.getMessage() != null ? e.getMessage() : e.toString();
    }
  }
}
