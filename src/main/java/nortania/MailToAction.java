/*
 * Opens the mail client for an address and subject supplied by subclasses. A mailto URI is built
 * with the subject percent-encoded; Linux passes the parts and any attachment to EmailLauncher
 * instead, macOS hands the URI to the open command, and other systems use SWT's program launch.
 * Launch I/O errors are logged, not thrown.
 */
package nortania;

import java.io.File;
import java.io.IOException;

import org.eclipse.swt.program.Program;

public abstract class MailToAction extends Action2 {

  private static final AppLogger log = LogManager.getLogger("q.openEmailClientAction");

  private final BugReportOptions options;

  protected MailToAction(BugReportOptions options) {
    this.options = options;
  }

  protected abstract String getAddress();

  protected abstract String getSubject();

  @Override
  protected final void performAction() {
    StringBuilder builder = new StringBuilder();
    builder.append("mailto:");
    builder.append(getAddress());

    String subject = getSubject();
    if(subject != null) {
      builder.append("?SUBJECT=");
      builder.append(StringUtils.percentEncode(subject));

      String body = null;
      if(!StringUtils.isNullOrEmpty(body)) {
        builder.append("&BODY=");
        builder.append(StringUtils.percentEncode(body));
      }
    }

    // On Linux the built URI is not used; address, subject, attachment and options go directly to
    // the launcher.
    if(Platform.isLinux()) {
      try {
        EmailLauncher.sendEmail(getAddress(), getSubject(), null, getAttachment(),options);
      }
      catch(IOException e) {
        log.error(e);
      }

      return;
    }

    if(Platform.isMacOs()) {
      GuiUtils.assertTrue(Platform.isMacOs());
      try {
        Runtime.getRuntime().exec(new String[] {"/usr/bin/open", builder.toString()});
      }
      catch(IOException e) {
        log.error(e);
      }

      return;
    }

    if(!Program.launch(builder.toString())) {
      String[] x = new String[1];
      x[0] = "show error dialog";
    }
  }

  /**
   * Subclasses may override this to supply an attachment; the default supplies none.
   */
  protected File getAttachment() {
    return null;
  }
}
