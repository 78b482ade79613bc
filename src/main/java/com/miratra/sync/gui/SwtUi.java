/*
 * Owns the application's single SWT Display. create builds it once, optionally with resource
 * tracking for a leak dialog and periodic handle statistics. dispose tears it down on the UI
 * thread and then runs the shutdown hooks. Other threads hand work to the display through
 * runInSwtThread, runNowOrSync and callInSwtThread, which either run inline on the UI thread or
 * post through syncExec or asyncExec with wrappers that keep the caller's stack for failures. The
 * display reference is read and written under the class lock, and a debug-only rate check logs
 * bursts of scheduled runnables.
 */
package com.miratra.sync.gui;

import java.lang.reflect.Method;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.DeviceData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

import nortania.AppLogger;
import nortania.Computation;
import nortania.DialogManager;
import nortania.FutureValue;
import nortania.GuiUtils;
import nortania.LogManager;
import nortania.ShutdownHooks;
import nortania.SystemProperties;
import nortania.UncaughtHandler;
import nortania.WrappedRuntimeException;

public final class SwtUi {

    /**
     * Resource cache bound to the current display. UiShutdownTask disposes it and clears this
     * field when the display is disposed.
     */
    static ResourceCache uiLogger;
    private static Display display;
    /**
     * Created lazily by schedule on the UI thread and shared by every later listener.
     */
    private static ShellActivationMonitor handleCache;
    private static DialogManager notifier;
    /**
     * Start of warnIfBusy's current one-second window. burstCount holds the number of runnables
     * counted within that window.
     */
    private static long lastBurstTime;
    private static int burstCount;

    /**
     * Must be called while no display exists. With leak detection off and no snapshot log, a plain
     * Display is built. Otherwise tracking is enabled, which both the leak dialog and
     * HandleStatsReporter read.
     */
    public static Display create(@NotNull String tag, String snapshotLog) {
        GuiUtils.assertTrue(display == null);
        // Sets the IA2 accessibility property to false only when it is unset, so an explicit
        // setting is kept.
        if (SystemProperties.getSystemProperty("org.eclipse.swt.accessibility.UseIA2") == null) {
            java.util.Properties properties;
            (properties = System.getProperties()).put("org.eclipse.swt.accessibility.UseIA2", "false");
        }

        // Called before any Display is constructed in this method.
        Display.setAppName(tag);
        Display newDisplay;
        boolean detectLeaks;
        ResourceLeakDialog leakDialog;
        if (!(detectLeaks = SystemProperties.getBoolean("ui.detectLeaks", false))) {
            if (snapshotLog == null) {
                newDisplay = new Display();
                synchronized (SwtUi.class) {
                    display = newDisplay;
                }

                // Both branches finish with the same steps: publish the display, create the
                // resource cache, register cleanup on disposal, install the wheel filter on win32,
                // and create the notifier.
                uiLogger = new ResourceCache(newDisplay);
                // UiShutdownTask runs when the display is disposed and releases the resource
                // cache.
                newDisplay.disposeExec(new UiShutdownTask());
                if (SWT.getPlatform().equals("win32")) {
                    MouseWheelFilter.install(newDisplay);
                }

                notifier = new DialogManager();
                return newDisplay;
            }
        }

        // resource tracking is needed for the leak dialog and the handle statistics
        DeviceData deviceData;
        (deviceData = new DeviceData()).tracking = true;
        newDisplay = new Display(deviceData);
        if (detectLeaks) {
            (leakDialog = new ResourceLeakDialog()).display = Display.getCurrent();
            leakDialog.shell = new Shell(leakDialog.display);
            leakDialog.shell.setText("S-Leak");
            leakDialog.objectList = new List(leakDialog.shell, SWT.V_SCROLL | SWT.BORDER);
            leakDialog.objectList.addListener(SWT.Selection, new RefreshListener(leakDialog));
            leakDialog.stackTraceText = new Text(leakDialog.shell, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
            leakDialog.canvas = new Canvas(leakDialog.shell, SWT.BORDER);
            leakDialog.canvas.addListener(SWT.Paint, new ListItemPainter(leakDialog));
            leakDialog.stackTraceCheckbox = new Button(leakDialog.shell, SWT.CHECK);
            leakDialog.stackTraceCheckbox.setText("Stack");
            leakDialog.stackTraceCheckbox.addListener(SWT.Selection, new RefreshListener2(leakDialog));
            leakDialog.refreshButton = new Button(leakDialog.shell, SWT.PUSH);
            leakDialog.refreshButton.setText("Snap");
            leakDialog.refreshButton.addListener(SWT.Selection, new ResetListener(leakDialog));
            leakDialog.filterButton = new Button(leakDialog.shell, SWT.PUSH);
            leakDialog.filterButton.setText("Diff");
            leakDialog.filterButton.addListener(SWT.Selection, new UpdateListener(leakDialog));
            leakDialog.summaryLabel = new Label(leakDialog.shell, SWT.BORDER);
            leakDialog.summaryLabel.setText("0 object(s)");
            leakDialog.shell.addListener(SWT.Resize, new RedrawListener(leakDialog));
            leakDialog.stackTraceCheckbox.setSelection(false);
            leakDialog.stackTraceText.setVisible(false);
            Point size;
            (size = leakDialog.shell.getSize()).x /= 2;
            size.y /= 2;
            leakDialog.shell.setSize(size);
            leakDialog.shell.open();
        }

        if (snapshotLog != null) {
            // The configured value is multiplied by 1000 because timerExec takes milliseconds, so
            // 60 becomes 60000.
            int periodMs = SystemProperties.getInt("ui.handle.logger.period", 1, 3600, 60) * 1000;
            newDisplay.timerExec(periodMs, new HandleStatsReporter(newDisplay, snapshotLog, periodMs));
        }

        // Published under the class lock, the same lock that dispose and runInSwtThread take to
        // read it.
        synchronized (SwtUi.class) {
            display = newDisplay;
        }

        uiLogger = new ResourceCache(newDisplay);
        newDisplay.disposeExec(new UiShutdownTask());
        if (SWT.getPlatform().equals("win32")) {
            MouseWheelFilter.install(newDisplay);
        }

        notifier = new DialogManager();
        return newDisplay;
    }

    /**
     * Clears the shared reference under the lock first, so concurrent callers see no display and a
     * second call returns at once. Disposal then runs synchronously on the UI thread, and the
     * shutdown hooks run after it.
     */
    public static void dispose() {
        Display oldDisplay;
        synchronized (SwtUi.class) {
            if (display == null) {
                return;
            }

            oldDisplay = display;
            display = null;
        }

        runSync(new DisplayDisposeTask(oldDisplay), oldDisplay);
        ShutdownHooks.runShutdownHooks();
    }

    public static ResourceCache getLogger() {
        return uiLogger;
    }

    public static DialogManager getNotifier() {
        return notifier;
    }

    /**
     * Prints the stack trace before throwing, so the trace appears even if a caller catches the
     * exception.
     */
    public static void checkSwtThread() {
        if (!isSwtThread()) {
            WrappedRuntimeException e = new WrappedRuntimeException("SWT thread expected, current thread: " + Thread.currentThread());
            e.printStackTrace();
            throw e;
        }
    }

    public static void checkNotSwtThread() {
        if (isSwtThread()) {
            WrappedRuntimeException e = new WrappedRuntimeException("No SWT thread expected");
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * Blocks until the runnable has run on the display thread, or runs it inline when already
     * there. With no display, it only logs a warning.
     */
    public static void runInSwtThread(@NotNull Runnable runnable) {
        Display display;
        synchronized (SwtUi.class) {
            display = SwtUi.display;
        }

        runSync(runnable, display);
    }

    public static void runNowOrSync(@NotNull Runnable runnable) {
        runInSwtThread(runnable, true);
    }

    /**
     * With forceSync set on the UI thread, the runnable runs immediately. Otherwise it is queued
     * with asyncExec, which also happens on the UI thread when forceSync is false. The exception
     * created here captures the scheduling stack and is thrown if the runnable fails.
     */
    public static void runInSwtThread(@NotNull Runnable runnable, boolean forceSync) {
        if (forceSync && isSwtThread()) {
            runnable.run();
        } else {
            Display display;
            synchronized (SwtUi.class) {
                display = SwtUi.display;
            }

            if (display == null) {
                LogManager.getLogger("q.swt").warnException("runnable ignored", new Throwable());
            } else {
                warnIfBusy();
                WrappedRuntimeException e = new WrappedRuntimeException();
                display.asyncExec(new TaskWrapper(runnable, e));
            }
        }
    }

    /**
     * Computes directly on the UI thread. Elsewhere it wraps the computation in a FutureValue,
     * runs it synchronously through runInSwtThread, and then returns its result.
     */
    public static Object callInSwtThread(@NotNull Computation executable) {
        if (isSwtThread()) {
            return executable.compute();
        } else {
            FutureValue future = new FutureValue(executable);
            runInSwtThread(future);
            return future.getResult();
        }
    }

    /**
     * UI thread only. Schedules the runnable with timerExec after delayMs milliseconds, or logs
     * and drops it when no display exists.
     */
    public static void runAfter(int delayMs, @NotNull Runnable runnable) {
        checkSwtThread();
        if (display == null) {
            LogManager.getLogger("q.swt").warnException("runnable ignored", new Throwable());
        } else {
            display.timerExec(delayMs, runnable);
        }
    }

    /**
     * True exactly when the calling thread has a Display bound to it.
     */
    public static boolean isSwtThread() {
        return Display.getCurrent() != null;
    }

    /**
     * Looks up Display.getDefault and getThread by reflection and compares the default display's
     * thread with the given one. Any failure is logged and yields false.
     */
    public static boolean isUiThread(@NotNull Thread thread) {
        try {
            Class clazz;
            Method getDefaultMethod = (clazz = Class.forName("org.eclipse.swt.widgets.Display")).getDeclaredMethod("getDefault");
            Object defaultDisplay = getDefaultMethod.invoke(null);
            Method getThreadMethod = clazz.getDeclaredMethod("getThread");
            Object threadInstance = getThreadMethod.invoke(defaultDisplay);
            return threadInstance == thread;
        } catch (Exception e) {
            LogManager.getLogger("q.swt").warnException("Could not determine UI thread using reflection", e);
            return false;
        }
    }

    /**
     * Uses the display present on entry and dispatches events until it is disposed, sleeping when
     * none are pending. Any Throwable from dispatching is reported and the loop continues.
     */
    public static void runEventLoop() {
        Display loopDisplay = display;

        while (!loopDisplay.isDisposed()) {
            try {
                if (!loopDisplay.readAndDispatch()) {
                    loopDisplay.sleep();
                }
            } catch (Throwable err) {
                UncaughtHandler.reportFatal(err);
            }
        }
    }

    public static void beep() {
        checkSwtThread();
        if (display == null) {
            return;
        }
        display.beep();
    }

    /**
     * UI thread only. Adds the listener to a monitor that is created for the current display on
     * first use.
     */
    public static void schedule(@NotNull ActivationListener listener) {
        checkSwtThread();
        if (handleCache == null) {
            handleCache = new ShellActivationMonitor(display);
        }

        handleCache.addListener(listener);
    }

    /**
     * Mixes each channel linearly after clamping ratio to 0..1, where 0 gives the foreground and 1
     * the background. For example, red 200 and 100 at ratio 0.25 gives 0.75*200 + 0.25*100 = 175.
     */
    public static RGB blend(Color foreground, Color background, double ratio) {
        if (ratio < 0.0D) {
            ratio = 0.0D;
        } else if (ratio > 1.0D) {
            ratio = 1.0D;
        }

        double blendedRed = (1.0D - ratio) * foreground.getRed() + ratio * background.getRed();
        int red = GuiUtils.clamp(0, (int) Math.round(blendedRed), 255);
        double blendedGreen = (1.0D - ratio) * foreground.getGreen() + ratio * background.getGreen();
        int green = GuiUtils.clamp(0, (int) Math.round(blendedGreen), 255);
        double blendedBlue = (1.0D - ratio) * foreground.getBlue() + ratio * background.getBlue();
        int blue = GuiUtils.clamp(0, (int) Math.round(blendedBlue), 255);
        return new RGB(red, green, blue);
    }

    /**
     * Runs inline on the UI thread, or logs and drops the runnable when there is no display.
     * Otherwise it blocks in syncExec. TimedSwtTask receives the queue time, to report long waits,
     * and an exception holding the caller's stack.
     */
    private static void runSync(@NotNull Runnable runnable, Display display) {
        if (isSwtThread()) {
            runnable.run();
        } else if (display == null) {
            LogManager.getLogger("q.swt").warnException("runnable ignored", new Throwable());
        } else {
            warnIfBusy();
            long time = System.currentTimeMillis();
            WrappedRuntimeException e = new WrappedRuntimeException();
            display.syncExec(new TimedSwtTask(time, runnable, e));
        }
    }

    // Debug aid: reports when runnables are scheduled at a rate of 100 per second or more.
    private static void warnIfBusy() {

        // Does nothing unless debug logging is enabled for q.swt.
        AppLogger logger;
        if (!(logger = LogManager.getLogger("q.swt")).isDebugEnabled()) {
            return;
        }
        int bursts;
        long elapsed;
        synchronized (SwtUi.class) {
            long now = System.currentTimeMillis();
            elapsed = now - lastBurstTime;
            // Calls within one second of the window start only bump the counter. The first later
            // call computes the rate and opens a new window. For example, 150 calls in 1200 ms
            // gives 125 per second, which is logged.
            if (elapsed < 1000L) {
                ++burstCount;
                return;
            }

            lastBurstTime = now;
            bursts = burstCount;
            burstCount = 0;
            double rate = 1000.0D * (double)bursts / (double)elapsed;
            if (!(rate < 100.0D)) {
                logger.debugException("a lot of SWT runnables scheduled: " + bursts + " within " + elapsed + "ms", new Throwable());
            }
        }
    }
}
