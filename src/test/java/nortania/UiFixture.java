package nortania;

import com.miratra.sync.gui.SwtUi;
import java.nio.file.Path;
import java.util.TreeSet;
import java.util.function.BooleanSupplier;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/** Starts the display and icons once, as NortaNiaMain does before any window opens. */
final class UiFixture {
  /**
   * Guarded by the synchronized start(), so the display and icons are set up at most once per JVM,
   * however many tests call it.
   */
  private static boolean started;

  static synchronized void start() {
    if (!started) {
      SwtUi.create("NortaNia", null);
      FileCompareIcons.loadIcons();
      started = true;
    }
  }

  /** Runs the event loop until done holds (at most 10 s), then one more second for late results. */
  /** The first control of the type under the parent, depth first. */
  static <T extends Control> T find(Composite parent, Class<T> type) {
    for (Control c : parent.getChildren()) {
      // A matching control is returned as it is. Only a non-matching Composite is searched into,
      // so a matching Composite hides any match inside it.
      T hit = type.isInstance(c) ? type.cast(c) : c instanceof Composite ? find((Composite) c, type) : null;
      if (hit != null) {
        return hit;
      }
    }
    return null;
  }

  static void pumpUntil(BooleanSupplier done) throws InterruptedException {
    Display display = Display.getDefault();
    long end = System.currentTimeMillis() + 10_000;
    // Reaching the 10 s limit does not throw, so callers must check done themselves afterwards.
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
      if (!display.readAndDispatch()) {
        // Sleeps only when no event was waiting, so the loop neither spins the CPU nor delays
        // queued events.
        Thread.sleep(10);
      }
    }
    // This second always runs in full, even when done held at once.
    end = System.currentTimeMillis() + 1000;
    while (System.currentTimeMillis() < end) {
      if (!display.readAndDispatch()) {
        Thread.sleep(10);
      }
    }
  }

  /** The settings the windows get from SessionController, kept in dir. */
  static ViewSettingsProvider settings(Path dir) {
    AppPaths paths = AppPaths.create("1", dir.toFile());
    paths.getSettingsFile().mkdirs();
    return new ViewSettingsProvider(BackgroundTasks.INSTANCE, new SettingsStore(new TreeSet<>(), paths));
  }

  /** Runs a window task at once on this thread, where ThreadedComparison runs it in the background. */
  static TaskCallback runNow(DialogOwner owner) {
    return task -> {
      try {
        // The task runs with no progress reporting and no cancellation. A CancelException becomes
        // unchecked so it fails the calling test.
        ActionVisitor result = task.create(ProgressMonitor.NONE, CancelFlag.NONE2);
        // A task may give no follow-up action, and then nothing is shown to the owner.
        if (result != null) {
          result.visit(owner);
        }
      } catch (CancelException e) {
        throw new IllegalStateException(e);
      }
    };
  }

  /** The panel of a file compare window, built as FileCompareFrame builds it. */
  static DualFilePanel filePanel(Path settingsDir, Shell shell) {
    DialogOwner owner = new DialogOwner(null, shell);
    DualFilePanel panel = new DualFilePanel(settings(settingsDir), runNow(owner), new CompareSettings(), () -> { }, () -> { }, owner);
    panel.createControl(shell);
    return panel;
  }
}
