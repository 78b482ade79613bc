/*
 * Builds the About dialog's content as a tab folder with two pages. The About page stacks the
 * splash image, product version, license summary, credit lines and the settings location in a
 * single growing column. The Licensee page is filled by the subclass. Subclasses also supply the
 * image, texts and build info through the abstract methods, and the dialog's one button closes it
 * and is the default.
 */
package nortania;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.ClientAreaWrapper;

/**
 * The About dialog: splash image, version and build, license, credits and the settings directory,
 * plus a tab with the licensee of a registered license.
 */
public abstract class AboutPanel extends AbstractFormDialog {
  private static final AppLogger LOG = LogManager.getLogger("nortania.about");

  private final AppPaths appPaths;
  private final License license;
  private final BugReportOptions executor;
  private final DateFormat dateFormat;

  protected AboutPanel(@NotNull final AppPaths appPaths, @NotNull final License license, @NotNull final BugReportOptions executor, @NotNull final DateFormat dateFormat,
                       @NotNull final DialogOwner owner) {
    // The style value is passed unchanged to AbstractFormDialog.
    super(2160, owner);
    // A null argument fails here with an IllegalArgumentException naming its position, before any
    // field is set.
    if (appPaths == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (license == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    if (executor == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
    }
    if (dateFormat == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
    }
    this.appPaths = appPaths;
    this.license = license;
    this.executor = executor;
    this.dateFormat = dateFormat;
  }

  protected abstract Image getSplashImage();

  protected abstract String formatLicenseInfo(License license, DateFormat dateFormat);

  protected abstract List getCreditLines();

  protected abstract BuildInfo2 getProductInfo();

  protected abstract void fillLicenseeTab(License license, DateFormat dateFormat, Composite parent);

  @Override
  @NotNull
  protected Control createContent(@NotNull final Composite parent) {
    final TabFolder tabs = ClientAreaWrapper.createTabFolder(parent);
    final Composite main = ClientAreaWrapper.wrap(ClientAreaWrapper.createTabPage(tabs, "About"));
    final GridBuilder builder = GridBuilder.forComposite(main);
    builder.addGrowColumn();
    builder.place(ClientAreaWrapper.createImageLabel(this.getSplashImage(), main), builder.addRow(), 0);
    // Gap rows separate the image, the version and license lines, the credits and the settings
    // line.
    builder.addSmallGapRow();

    final BuildInfo2 info = this.getProductInfo();
    // The line is the product name, a space and the displayed version; " (build N, date)" is
    // appended only when a build number exists, with the build date formatted by the dialog's
    // DateFormat.
    final StringBuilder version = new StringBuilder(GuiUtils.getProductName()).append(' ').append(info.getDisplayedVersion());
    if (info.getBuildNumber() != null) {
      version.append(" (build ").append(info.getBuildNumber()).append(", ").append(this.dateFormat.format(info.getBuildDate())).append(')');
    }
    builder.place(ClientAreaWrapper.createTextLabel(version.toString(), main), builder.addRow(), 0);
    builder.place(ClientAreaWrapper.createTextLabel(this.formatLicenseInfo(this.license, this.dateFormat), main), builder.addRow(), 0);
    builder.addSmallGapRow();
    // Adds one label row per credit line, in list order; an empty list adds no rows, so the two
    // gap rows end up next to each other.
    for (Iterator iterator = this.getCreditLines().iterator(); iterator.hasNext(); ) {
      builder.place(ClientAreaWrapper.createTextLabel((String)iterator.next(), main), builder.addRow(), 0);
    }
    builder.addSmallGapRow();
    final File settingsDirectory = this.appPaths.getSettingsFile();
    // A failed reveal is only logged as a warning together with the exception.
    final FileRevealer revealer = new FileRevealer(this.executor) {
      @Override
      protected void onRevealFailed(final IOException e, final File file) {
        LOG.warnException("Could not reveal " + file, e);
      }
    };
    // The path is a clickable link only when the revealer reports it is available; otherwise it is
    // plain text, so the settings row is present either way.
    if (revealer.isAvailable()) {
      builder.place(ClientAreaWrapper.createLink("Settings: <a>" + settingsDirectory.getAbsolutePath() + "</a>", new Listener() {
        @Override
        public void handleEvent(final Event event) {
          revealer.reveal(settingsDirectory);
        }
      }, main), builder.addRow(), 0);
    }
    else {
      builder.place(ClientAreaWrapper.createTextLabel("Settings: " + settingsDirectory.getAbsolutePath(), main), builder.addRow(), 0);
    }

    // The free use shows "Unlicensed" with its evaluation end or non-commercial use.
    this.fillLicenseeTab(this.license, this.dateFormat, ClientAreaWrapper.createTabPage(tabs, "Licensee"));
    return tabs;
  }

  @Override
  protected void fillContent(@NotNull final DialogButtonBuilder builder) {
    // The Close button takes the CANCEL role with result -1 and is made the dialog's default
    // button.
    final Button closeButton = builder.addButton(new CloseDialogTask(this, DialogStrings.getClose(), -1), DialogResult.CANCEL);
    this.setDefaultButton(closeButton);
  }
}
