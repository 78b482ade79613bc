/*
 * Offers the user a restart and, once confirmed, restarts or exits the application. start shows a
 * dialog on the SWT thread; only result 2 goes on to scheduleRestartCheck, which asks
 * FrameManager.exit to close the windows and then runs restart as its callback. restart closes the
 * optional server socket, launches the file from resolveLauncher when it exists, and always ends
 * the process with System.exit(0), even when that launch failed.
 */
package nortania;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.SwtUi;

/**
 * Restarts the application through its launcher script once all windows are closed, or exits it
 * when there is no launcher.
 */
public abstract class Restarter {
  private static final AppLogger LOG = LogManager.getLogger("nortania.restart");

  @NotNull private final FrameManager window;
  @NotNull private final AppPaths paths;
  @Nullable private final ServerSocket socket;

  protected Restarter(@NotNull final FrameManager window, @NotNull final AppPaths paths, @Nullable final ServerSocket socket) {
    if (window == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (paths == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    }
    this.window = window;
    this.paths = paths;
    this.socket = socket;
  }

  /**
   * Subclasses map the install directory to the launcher file; the file need not exist, as
   * hasLauncher checks it.
   */
  @NotNull
  protected abstract File resolveLauncher(@NotNull File installDir);

  public final boolean hasLauncher() {
    return this.resolveLauncher(this.paths.getInstallDir()).isFile();
  }

  /**
   * Asks the user to restart now, giving the reason.
   */
  public final void start(final String message) {
    // The dialog's button reads "Restart Now" only when a launcher file exists, otherwise "Exit
    // Now".
    SwtUi.runInSwtThread(new Runnable() {
      @Override
      public void run() {
        final String appName = GuiUtils.getProductName();
        new CheckBoxDialog(appName, appName + " needs to be restarted.", message, hasLauncher() ? "Restart Now" : "Exit Now", false, null,
                           SwtUi.getNotifier().getDialogOwner()).show(new ResultCallback() {
          @Override
          public void onResult(final int result) {
            if (result == 2) {
              scheduleRestartCheck();
            }
          }
        });
      }
    }, false);
  }

  /**
   * Closes all windows (asking about unsaved changes) and then starts the launcher and exits.
   */
  public final void scheduleRestartCheck() {
    SwtUi.runInSwtThread(new Runnable() {
      @Override
      public void run() {
        window.exit(new Runnable() {
          @Override
          public void run() {
            restart();
          }
        });
      }
    }, false);
  }

  private void restart() {
    try {
      // The socket is closed before the launcher is started, so it is released by the time the new
      // process runs.
      if (this.socket != null) {
        this.socket.close();
      }
      if (this.hasLauncher()) {
        new ProcessBuilder(this.resolveLauncher(this.paths.getInstallDir()).getAbsolutePath()).start();
      }
    }
    catch (IOException e) {
      // A failed close or launch is only logged; the exit below still runs.
      LOG.errorException("Can't restart", e);
    }
    System.exit(0);
  }
}
