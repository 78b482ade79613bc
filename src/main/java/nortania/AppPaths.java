package nortania;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

import com.miratra.sync.gui.SwtUi;

/**
 * The directory layout of the application: the per-version settings directory below the
 * application data directory, the license directory and the installation directory. It also owns
 * the startup splash with its progress bar, which closes at the end of the startup or as soon as
 * the first dialog opens or the user clicks it.
 */
public final class AppPaths {
  private static Shell splashShell;
  private static Label splashLabel;
  private static ProgressBar splashBar;

  @NotNull private final File appDataDirectory;
  @NotNull private final File settingsDirectory;
  private final boolean importOldSettings;

  private AppPaths(@NotNull File appDataDirectory, @NotNull File settingsDirectory, boolean importOldSettings) {
    this.appDataDirectory = appDataDirectory;
    this.settingsDirectory = settingsDirectory;
    this.importOldSettings = importOldSettings;
  }

  /**
   * The settings directory is the settings version below the application data directory, unless
   * the "settings" system property names another one; settings of older versions are only
   * imported into the default location.
   */
  @NotNull
  public static AppPaths create(@NotNull String settingsVersion, @NotNull File appDataDirectory) {
    if (settingsVersion == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (appDataDirectory == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    final String property = SystemProperties.getProperty("settings");
    // A blank property is ignored and the default location used.
    if (property != null && property.trim().length() > 0) {
      // A custom directory never imports the settings of older versions.
      return new AppPaths(appDataDirectory, new File(property.trim()).getAbsoluteFile(), false);
    }
    return new AppPaths(appDataDirectory, new File(appDataDirectory, settingsVersion), true);
  }

  @NotNull
  public final File getSettingsFile() {
    return settingsDirectory;
  }

  /**
   * The license is kept beside the versioned settings directories, so it is shared by all
   * versions.
   */
  @NotNull
  public final File getLicenseDirectory() {
    return appDataDirectory;
  }

  @NotNull
  public final File getInstallDir() {
    return AppFiles.appRoot();
  }

  public final boolean shouldImportOldSettings() {
    return importOldSettings;
  }

  /**
   * Tells instances with different settings directories apart.
   */
  @NotNull
  public final String getInstanceName() {
    // The hash of the absolute path in hex; the same directory always gives the same name.
    return Integer.toHexString(settingsDirectory.getAbsolutePath().hashCode());
  }

  /**
   * Opens the splash on the SWT thread; the returned monitor shows the startup messages and
   * progress and can be called from any thread.
   */
  @NotNull
  public static ProgressMonitor openProgressDialog(final Image image, @NotNull final Display display, final int border) {
    SwtUi.runInSwtThread(new Runnable() {
      @Override
      public void run() {
        final Shell shell = new Shell(display, SWT.NO_TRIM);
        final GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = border;
        layout.marginHeight = border;
        layout.verticalSpacing = 0;
        shell.setLayout(layout);
        shell.setText(GuiUtils.getProductName());
        final Label imageLabel = new Label(shell, SWT.NONE);
        if (image != null) {
          imageLabel.setImage(image);
        }
        final Label label = new Label(shell, SWT.NONE);
        label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        final ProgressBar bar = new ProgressBar(shell, SWT.HORIZONTAL);
        bar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        final MouseDownListener closer = new MouseDownListener();
        imageLabel.addMouseListener(closer);
        label.addMouseListener(closer);
        shell.pack();
        final Rectangle screen = display.getPrimaryMonitor().getBounds();
        final Rectangle bounds = shell.getBounds();
        // Centers the splash on the primary monitor: a 1920 wide screen at x 0 and a 400 wide
        // splash give x = 760.
        shell.setLocation(screen.x + (screen.width - bounds.width) / 2, screen.y + (screen.height - bounds.height) / 2);
        // The monitor and closeProgressDialog read these fields from other threads.
        synchronized (AppPaths.class) {
          splashShell = shell;
          splashLabel = label;
          splashBar = bar;
        }
        shell.open();
        display.asyncExec(new StartupHook());
      }
    });
    return new ProgressMonitor() {
      @Override
      public void report(final String message) {
        runOnSplash(new Runnable() {
          @Override
          public void run() {
            // A null message clears the label.
            splashLabel.setText(message != null ? message : "");
          }
        });
      }

      @Override
      public void update(final long value, final long maxValue) {
        runOnSplash(new Runnable() {
          @Override
          public void run() {
            // The maximum is at least 1 and the selection is capped at it: update(5, 0) sets
            // maximum 1 and selection 0.
            splashBar.setMaximum((int) Math.max(1L, maxValue));
            splashBar.setSelection((int) Math.min(value, maxValue));
          }
        });
      }
    };
  }

  /**
   * Closes the splash the first time a dialog opens, so the splash never covers it.
   */
  public static void registerSplashListener() {
    final DialogManager manager = SwtUi.getNotifier();
    if (manager != null) {
      manager.addListener(new OneShotListener(manager));
    }
  }

  /**
   * May be called from any thread and more than once.
   */
  public static void closeProgressDialog() {
    runOnSplash(new Runnable() {
      @Override
      public void run() {
        final Shell shell;
        synchronized (AppPaths.class) {
          shell = splashShell;
          // Cleared so that a second call finds no shell and does nothing.
          splashShell = null;
        }
        if (shell != null && !shell.isDisposed()) {
          shell.dispose();
        }
      }
    });
  }

  private static void runOnSplash(@NotNull final Runnable runnable) {
    final Shell shell;
    synchronized (AppPaths.class) {
      shell = splashShell;
    }
    // Calls before the splash opens or after it closes are dropped.
    if (shell == null || shell.isDisposed()) {
      return;
    }
    SwtUi.runInSwtThread(new Runnable() {
      @Override
      public void run() {
        // Checked again on the SWT thread, because the shell may have been disposed since the task
        // was queued.
        if (!shell.isDisposed()) {
          runnable.run();
        }
      }
    });
  }
}
