/*
 * Supplies the two links of the bug-report dialog. The id "email" opens the mail client through
 * the MailToAction, and any other id is treated as the log-file link. For the file link, the
 * behaviour depends on whether the FileRevealer is available: if it is, the file is revealed in
 * the file manager; otherwise its absolute path is copied to the clipboard. The link text and the
 * context-menu entries follow the same split, so the three methods have to stay consistent with
 * each other.
 */
package nortania;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Display;

import com.miratra.sync.gui.WidgetUtils;
import com.miratra.sync.gui.LinkHandler;
import com.miratra.sync.gui.LinkMenu;

final class BugFileActions implements LinkHandler {
    final MailToAction bugFile;
    final FileRevealer reveal;
    private Display display;
    final BugReportDialog owner;

    BugFileActions(BugReportDialog bd, MailToAction action, FileRevealer revealer, Display d) {
        owner = bd;
        bugFile = action;
        reveal = revealer;
        display = d;
    }

    @Override
    public final void openLink(String id) {
        // Every method rejects null arguments with IllegalArgumentException before it looks at the
        // id.
        if (id == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            if (id.equals("email")) {
                bugFile.perform();
            } else {
                if (reveal.isAvailable()) {
                    reveal.reveal(owner.logFile);
                } else {
                    WidgetUtils.copyToClipboard(owner.logFile.getAbsolutePath(), display);
                }
            }
        }
    }

    @Override
    public final String getLinkText(String id) {
        if (id == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if ("email".equals(id)) {
            return "Open e-mail client.";
        } else {
            // With a revealer, the file manager's name is spliced in, giving "Reveal bug-file in
            // <name>."; without one, the text describes the path copy that openLink performs.
            return reveal.isAvailable() ? "Reveal bug-file in " + reveal.getFileManagerName() + "." : "Copy file path.";
        }
    }

    @Override
    public final void fillLinkMenu(String id, LinkMenu menu, StyledText prefixControl) {
        if (id == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else if (menu == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        } else if (prefixControl == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        } else {
            if ("email".equals(id)) {
                menu.addPrimary(bugFile);
                menu.addSecondary(new StyledTextAction(this, "Copy E-Mail Address", prefixControl));
            } else {
                // Created up front because it is the primary entry when no revealer exists and the
                // secondary entry otherwise.
                OpenFolderAction copyPathAction = new OpenFolderAction(this, "Copy File Path", prefixControl);
                if (reveal.isAvailable()) {
                    // The label names the file manager reported by the revealer; the action is
                    // given this handler.
                    menu.addPrimary(new DeferredAction(this, "Reveal in " + reveal.getFileManagerName()));
                    menu.addSecondary(copyPathAction);
                } else {
                    menu.addPrimary(copyPathAction);
                }
            }
        }
    }
}
