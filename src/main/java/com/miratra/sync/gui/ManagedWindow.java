/*
 * Wraps an SWT Shell as a top-level window whose subclasses build their contents in
 * createContents, which initialize runs once. The constructor must run on the SWT thread. It
 * creates the shell and routes its move, resize, show, close, dispose, activate and deactivate
 * events to a FrameEventListener, which drives the opened and disposed flags, the lifecycle
 * listeners and the saving of bounds. restoreBounds attaches a WindowBounds store and records the
 * window in the static framesByLayout registry. placeAvoidingOverlap reads that registry so new
 * windows avoid existing ones, and the dispose handler removes the window again. Static helpers
 * register the close and window-management actions in menus.
 */
package com.miratra.sync.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Monitor;
import org.eclipse.swt.widgets.Shell;

import nortania.Action2;
import nortania.ActionBinder;
import nortania.ActionRegistryImpl;
import nortania.AppLogger;
import nortania.DebugUtils;
import nortania.DialogButtonBuilder;
import nortania.DialogStrings;
import nortania.GuiUtils;
import nortania.HashingEquivalence;
import nortania.LogManager;
import nortania.MenuNode;
import nortania.Platform;
import nortania.SettingKey;
import nortania.StrategyHashMap;
import nortania.StrategyHashSet;
import nortania.SystemProperties;

public abstract class ManagedWindow {
    /**
     * Shared with FrameEventListener, which logs opening, closing and activation through it.
     */
    static final AppLogger log = LogManager.getLogger("q.frame");

    /**
     * Identity map from each WindowBounds store to an identity set of the live windows using it.
     * restoreBounds fills it, the dispose handling prunes it so no key maps to an empty set, and
     * placeAvoidingOverlap scans it for obstacles.
     */
    static final Map framesByLayout;

    public static final SettingKey closeActionId = SettingKey.of("file-close");
    public static final SettingKey fullScreenActionId = SettingKey.of("window-fullScreen");
    public static final SettingKey maximizeActionId = SettingKey.of("window-maximize");
    public static final SettingKey minimizeActionId = SettingKey.of("window-minimize");

    /**
     * Command+W on macOS and Ctrl+F4 elsewhere; the full-screen, zoom and minimize strokes below
     * also choose per platform, with null where a platform gets none.
     */
    private static KeyStroke closeAccelerator = Platform.isMacOs() ? KeyStroke.of(SWT.COMMAND, 'W') : KeyStroke.of(SWT.CTRL, SWT.F4);
    private static final KeyStroke fullScreenAccelerator = Platform.isMacOs() ? KeyStroke.of(SWT.COMMAND | SWT.CTRL, 'F') : KeyStroke.of(0, SWT.F11);
    private static final KeyStroke zoomAccelerator = null;
    private static final KeyStroke minimizeAccelerator = Platform.isMacOs() ? KeyStroke.of(SWT.COMMAND, 'M') : null;

    /**
     * Decides whether addWindowActions adds the Full Screen entry.
     */
    public static final boolean fullScreenSupported = Platform.isWindows() || Platform.isLinux() || Platform.isMacOs107OrLater();

    static {
        framesByLayout = StrategyHashMap.newIdentityMap();
    }

    /**
     * Lifecycle listeners kept in registration order; because this is an ArrayList, a listener
     * added twice is notified twice.
     */
    final Collection listeners;
    final Shell shell;
    /**
     * Null until setTitle is called, so toString then prints "null".
     */
    private String title;
    private boolean initialized;
    /**
     * Set on the Show event and cleared on Dispose; while it is true, a Close event is cancelled
     * and routed to forceClose.
     */
    boolean opened;
    boolean disposed;
    /**
     * Store for this window's bounds, set by restoreBounds and nulled on dispose; while it is
     * null, saveBounds does nothing.
     */
    WindowBounds boundsStore;
    /**
     * Non-null while a deferred macOS bounds save is scheduled, which stops further move or resize
     * events from scheduling another.
     */
    Runnable pendingSaveTask;

    public static void addCloseAction(final MenuNode menu, final ActionRegistryImpl registry) {
        if (menu == null) {
            throw new IllegalArgumentException("@NotNull menu");
        }
        if (registry == null) {
            throw new IllegalArgumentException("@NotNull registry");
        }

        final ActionBinder closeActionBinder = addAction(menu, registry, closeActionId, DialogStrings.getClose(), "Close this window.");
        closeActionBinder.setAccelerator(closeAccelerator);
    }

    public static void addWindowActions(final MenuNode menu, final ActionRegistryImpl registry) {
        if (menu == null) {
            throw new IllegalArgumentException("@NotNull menu");
        }
        if (registry == null) {
            throw new IllegalArgumentException("@NotNull registry");
        }

        // Full Screen is added only where fullScreenSupported holds, and Maximize only off macOS;
        // on macOS the maximize id is registered as Zoom, after Minimize.
        if (fullScreenSupported) {
            final ActionBinder fullScreenActionBinder =
                    addAction(menu, registry, fullScreenActionId, "Full Screen", "Toogle full-scren mode for this window.");
            fullScreenActionBinder.setAccelerator(fullScreenAccelerator);
        }
        if (!Platform.isMacOs()) {
            final ActionBinder maximizeActionBinder =
                    addAction(menu, registry, maximizeActionId, "Maximize", "Maximize this window.");
            maximizeActionBinder.setAccelerator(zoomAccelerator);
        }

        // Minimize is added on every platform, but only macOS gives it an accelerator.
        final ActionBinder minimizeActionBinder =
                addAction(menu, registry, minimizeActionId, "Minimize", "Minimize this window.");
        minimizeActionBinder.setAccelerator(minimizeAccelerator);

        if (Platform.isMacOs()) {
            final ActionBinder zoomActionBinder =
                    addAction(menu, registry, maximizeActionId, "Zoom", "Maximize this window.");
            zoomActionBinder.setAccelerator(zoomAccelerator);
        }
    }

    protected abstract void createContents(final Shell container);

    /**
     * Keeps the child's preferred size and only chooses the position. Because owner is passed as
     * the window to skip, the owner's own bounds are not an obstacle, while every other
     * registered, undisposed and unmaximized window is.
     */
    public static Rectangle computeBounds(final Point childPreferredSize, final ManagedWindow owner) {
        if (childPreferredSize == null) {
            throw new IllegalArgumentException("@NotNull childPreferredSize");
        }
        if (owner == null) {
            throw new IllegalArgumentException("@NotNull owner");
        }

        final Display display = owner.shell.getDisplay();
        final Monitor primary = display.getPrimaryMonitor();
        // Falls back to the display's client area when there is no primary monitor.
        final Rectangle usableBounds = primary != null ? WidgetUtils.getUsableMonitorBounds(primary) : display.getClientArea();
        final Point position = placeAvoidingOverlap(owner, childPreferredSize, usableBounds);
        return new Rectangle(position.x, position.y, childPreferredSize.x, childPreferredSize.y);
    }

    protected ManagedWindow(final Display display) {
        if (display == null) {
            throw new IllegalArgumentException("@NotNull display");
        }

        listeners = new ArrayList();

        SwtUi.checkSwtThread();
        shell = new Shell(display, SWT.SHELL_TRIM);
        final FrameEventListener eventListener = new FrameEventListener(this);
        shell.addListener(SWT.Activate, eventListener);
        shell.addListener(SWT.Close, eventListener);
        shell.addListener(SWT.Deactivate, eventListener);
        shell.addListener(SWT.Dispose, eventListener);
        shell.addListener(SWT.Move, eventListener);
        shell.addListener(SWT.Resize, eventListener);
        shell.addListener(SWT.Show, eventListener);
        // The images must form a non-null, non-empty array, and they become the shell icons only
        // outside macOS.
        final Image[] images = DialogButtonBuilder.getImages();
        if (images == null) {
            throw new IllegalArgumentException("@NotNull images");
        }
        GuiUtils.assertTrue(images.length > 0);
        if (!Platform.isMacOs() && SwtUi.isSwtThread()) {
            shell.setImages(images);
        }
    }

    @Override
    public String toString() {
        return title + " (" + getClass().getName() + DebugUtils.identityTag(shell) + ")";
    }

    public final Shell getShell() {
        return shell;
    }

    protected Point getPreferredSize() {
        return ControlMetrics.computeSize(shell);
    }

    public final boolean isDisposed() {
        return disposed;
    }

    public final void setModified(final boolean modified) {
        shell.setModified(modified);
    }

    /**
     * Never touches the shell off the SWT thread and returns a message there instead. For a
     * disposed shell it falls back to the cached title, since SWT widgets throw once they are
     * disposed.
     */
    public final String describeState() {
        if (!SwtUi.isSwtThread()) {
            return "must not be accessed from non-SWT thread";
        }
        if (shell.isDisposed()) {
            return "*** disposed *** (" + title + ")";
        }
        return shell.getText();
    }

    public final boolean isMinimized() {
        return shell.getMinimized();
    }

    public final void setMinimized(final boolean minimized) {
        shell.setMinimized(minimized);
    }

    /**
     * Unminimizes first and then activates the window.
     */
    public final void restore() {
        setMinimized(false);
        activate();
    }

    /**
     * Asserts that the window is neither disposed nor already visible, fires SwtUi's notifier,
     * then opens the shell, which raises the Show event that FrameEventListener handles.
     */
    public final void open() {
        GuiUtils.assertTrue(!disposed);
        GuiUtils.assertTrue(!shell.isVisible());

        SwtUi.getNotifier().fire();
        shell.open();
        // The forceActive.window property decides this; when it is unset the forceActive property
        // decides, and both default to false. Example: with only forceActive=true set, the shell
        // is forced active.
        if (SystemProperties.getBoolean("forceActive.window", SystemProperties.getBoolean("forceActive", false))) {
            shell.forceActive();
        }
    }

    public final Action2 createCloseAction() {
        return new CloseAction(this);
    }

    public final Action2 createFullScreenAction() {
        final FullScreenAction action = new FullScreenAction(this);
        // Made selectable so that the action's selected state, which FullScreenAction reads,
        // serves as the full-screen toggle.
        action.setSelectable(true);
        return action;
    }

    public final Action2 createMaximizeAction() {
        return new MaximizeAction(this);
    }

    public final Action2 createMinimizeAction() {
        return new MinimizeAction(this);
    }

    /**
     * Builds the contents only once. If createContents or afterCreate throws, initialized stays
     * false and a later call runs both again.
     */
    public final void initialize() {
        if (initialized) {
            return;
        }

        createContents(shell);
        afterCreate(shell);
        initialized = true;
    }

    public final void restoreBounds(final WindowBounds boundsStore, final Rectangle defaultBounds) {
        if (boundsStore == null) {
            throw new IllegalArgumentException("@NotNull boundsStore");
        }
        if (defaultBounds == null) {
            throw new IllegalArgumentException("@NotNull defaultBounds");
        }

        // A window may bind to only one store. Calling again with the same store is allowed and
        // does not grow the identity set.
        GuiUtils.assertTrue(this.boundsStore == null || this.boundsStore == boundsStore);
        this.boundsStore = boundsStore;

        Set framesPerLayout = (Set) framesByLayout.get(boundsStore);
        if (framesPerLayout == null) {
            framesPerLayout = new StrategyHashSet(HashingEquivalence.IDENTITY);
            framesByLayout.put(boundsStore, framesPerLayout);
        }
        framesPerLayout.add(this);
        // Counted after adding, so a size of 1 means no other live window shares this store.
        // Example: a second window sharing the store finds size 2, so it is moved off the stored
        // rectangle instead of landing on the same spot.
        final boolean firstFrameInLayout = framesPerLayout.size() == 1;

        Rectangle frameBounds;
        // When nothing is stored yet, the default bounds are used and also written to the store.
        if ((frameBounds = boundsStore.getStoredBounds(shell)) == null) {
            frameBounds = defaultBounds;
            boundsStore.setBounds(defaultBounds);
        }
        // Clamped to the display first; the overlap search then uses the monitor under the clamped
        // top-left corner and keeps the clamped size.
        final Rectangle clamped = WidgetUtils.clampToDisplay(frameBounds, shell.getDisplay());
        if (!firstFrameInLayout) {
            final Rectangle usable = WidgetUtils.getMonitorBoundsAt(new Point(clamped.x, clamped.y), shell.getDisplay());
            final Point location = placeAvoidingOverlap(this, new Point(clamped.width, clamped.height), usable);
            clamped.x = location.x;
            clamped.y = location.y;
        }
        log.debug("setting bounds " + clamped + " for " + DebugUtils.toDebugString(this));
        shell.setBounds(clamped);
        // Maximized only after setBounds, so the restored rectangle is what the shell sets before
        // maximizing.
        if (boundsStore.isMaximized()) {
            log.debug("maximizing " + DebugUtils.toDebugString(this));
            shell.setMaximized(true);
        }
    }

    /**
     * Sends SWT's close request, which FrameEventListener turns into forceClose once the window
     * has opened; dispose skips that path and destroys the shell at once.
     */
    public final void close() {
        shell.close();
    }

    public final void dispose() {
        shell.dispose();
    }

    public final void addWindowListener(final WindowLifecycleListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("@NotNull listener");
        }

        SwtUi.checkSwtThread();
        listeners.add(listener);
    }

    /**
     * The observer hears of every activation and deactivation of the shell and of its disposal.
     */
    public final void addStateListener(final WindowStateObserver observer) {
        if (observer == null) {
            throw new IllegalArgumentException("@NotNull observer");
        }

        // These shell listeners bypass the listeners collection and the SWT-thread check that
        // addWindowListener makes.
        shell.addListener(SWT.Activate, event -> observer.activated());
        shell.addListener(SWT.Deactivate, event -> observer.deactivated());
        shell.addListener(SWT.Dispose, event -> observer.closed());
    }

    public final void activate() {
        if (Platform.isLinux()) {
            shell.forceActive();
        } else {
            shell.setActive();
        }
    }

    /**
     * Clamps the requested minimum to the primary monitor's usable area, or to the display's
     * client area when there is no primary monitor, and changes the caller's Point. Example:
     * 2000x900 on a 1920x1040 area becomes 1920x900.
     */
    protected final void setMinimumSizeLimited(final Point size) {
        if (size == null) {
            throw new IllegalArgumentException("@NotNull size");
        }

        final Display display = shell.getDisplay();
        final Monitor primary = display.getPrimaryMonitor();
        final Rectangle usableBounds = primary != null ? WidgetUtils.getUsableMonitorBounds(primary) : display.getClientArea();
        size.x = Math.min(size.x, usableBounds.width);
        size.y = Math.min(size.y, usableBounds.height);
        shell.setMinimumSize(size);
    }

    public final String getTitle() {
        return title;
    }

    /**
     * Kept in a field so that toString and describeState can use it without reading the shell.
     */
    public void setTitle(final String title) {
        this.title = title;
        shell.setText(title);
    }

    /**
     * Hook that initialize runs right after createContents; the base version only rejects null.
     */
    protected void afterCreate(final Shell control) {
        if (control == null) {
            throw new IllegalArgumentException("@NotNull control");
        }
    }

    protected void onOpen() {
    }

    /**
     * Called from the Close event once the window has opened, after the default close was
     * cancelled; overrides decide whether the window really goes away, while the base version
     * disposes it.
     */
    protected void forceClose() {
        shell.dispose();
    }

    protected void onClosed() {
    }

    /**
     * Called on each move or resize, deferred on macOS, and skipped until a store is attached and
     * while the shell is hidden. A maximized window only sets the flag and keeps the last normal
     * rectangle in the store, so restoreBounds sets that size and then maximizes.
     */
    void saveBounds() {
        if (boundsStore != null && shell.isVisible()) {
            if (shell.getMaximized()) {
                boundsStore.setMaximized(true);
                return;
            }
            boundsStore.setMaximized(false);

            final Rectangle frameBounds = shell.getBounds();
            log.debug("saving bounds " + frameBounds + " for " + DebugUtils.toDebugString(this));
            boundsStore.setBounds(frameBounds);
        }
    }

    /**
     * Appends the id to the menu and returns the registry's binder so the caller can attach an
     * accelerator.
     */
    private static ActionBinder addAction(final MenuNode menu, final ActionRegistryImpl registry, final SettingKey id,
                                          final String title, final String description) {
        menu.addAction(id);
        return registry.register(id, title, description);
    }

    /**
     * Builds a PlacementFinder over usableBounds and gives it the bounds of every registered
     * window except child, disposed windows (which are logged) and maximized windows, then lets it
     * choose where childPreferredSize fits.
     */
    private static Point placeAvoidingOverlap(final ManagedWindow child, final Point childPreferredSize, final Rectangle usableBounds) {
        final PlacementFinder placementFinder = new PlacementFinder(usableBounds);
        for (final Iterator parentsIter = framesByLayout.keySet().iterator(); parentsIter.hasNext(); ) {
            final WindowBounds parentLayout = (WindowBounds) parentsIter.next();
            for (final Iterator framesPerParentIter = ((Set) framesByLayout.get(parentLayout)).iterator(); framesPerParentIter.hasNext(); ) {
                final ManagedWindow w;
                if ((w = (ManagedWindow) framesPerParentIter.next()) == child) {
                    continue;
                }
                if (w.shell.isDisposed()) {
                    log.error("frame already disposed " + DebugUtils.toDebugString(w));
                    continue;
                }
                if (!w.shell.getMaximized()) {
                    placementFinder.addObstacle(w.shell.getBounds());
                }
                if (!w.shell.getMaximized()) {
                    placementFinder.addObstacle(w.shell.getBounds());
                }
            }
        }
        return placementFinder.findPlacement(childPreferredSize);
    }
}
