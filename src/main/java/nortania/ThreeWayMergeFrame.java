/*
 * Window for a three-way merge: a MergeController shows left, right and merge files above a
 * progress panel, with a FileCompareToolBar on top. The static open builds the frame, applies the
 * 'fileMerge' placement, then initializes and opens it. Files are loaded afterwards through
 * setFiles, which can also record history. mergeView exists only after beforeLayout and is used by
 * the toolbar, layout, afterCreate, close and onStart/onFinish hooks. getStatus and setShown share
 * applyingDefault, so unsaved changes are not reported while a confirmed setShown runs.
 */
package nortania;

import java.io.File;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.SwtUi;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public final class ThreeWayMergeFrame
extends AboutDialogBase
implements ComparisonCallback, Runnable {

	private final MergeController mergeController;
	private final KeyStrokeManager serviceLocator;
	private final ThreadedComparison mergeActions;
	private final Refreshable mergeListener;
	private final LicenseToken mergeStore;
	private final ProgressPanel mergeSession;
	private FileCompareToolBar mergeView;
	/**
	 * Set only during the confirmed setShown callback.
	 */
	boolean applyingDefault;

	/**
	 * Placement, initialize and open happen here rather than in the constructor, so the
	 * constructor only wires collaborators. The frame is returned ready for setFiles.
	 */
	public static ThreeWayMergeFrame open(final SessionController controller) {

        final ThreeWayMergeFrame frame = new ThreeWayMergeFrame(controller);
        frame.setPlacement(controller.getDocument().getWindowSettings().getShellSettings().getShell("fileMerge"));
        frame.initialize();
        frame.open();
        return frame;
	}

    /**
     * Collaborators are built in dependency order: the notification handle feeds the status bar,
     * the status bar feeds the comparison runner, and the runner feeds the controller. The
     * "file-merge" handle is disposed in onClosed.
     */
    private ThreeWayMergeFrame(final SessionController controller) {
        super(controller);
        final NotificationPublisher publisher = controller.getSettings();
        this.mergeStore = publisher.createHandle("file-merge");
        final NotificationInstaller installer = new NotificationInstaller(publisher, this.mergeStore, FileCompareIcons.getNotificationsIcon());
        this.mergeSession = new ProgressPanel(installer);
        this.mergeActions = new ThreadedComparison(new OperationHandle(this.mergeSession), this, this.getNotifier());
        // Passed to both the controller and the toolbar view, so refreshes from either update the
        // title and the modified flag.
        this.mergeListener = new Refreshable() {
            @Override
            public final void refresh() {
                updateTitle();
            }
        };
        // The settings page is built from the settings source itself, and its mapping is cast to
        // MergeSettings for the controller.
        this.serviceLocator = MergeSettings.createPage(this.getEnvironment().getGeneralSettings().getSettingsSource());
        this.mergeController = new MergeController((MergeSettings)this.serviceLocator.getMapping(), this.mergeActions, controller.getSessionHandler(), this.getWindowCache(), this.mergeListener);
    }

    @Override
    protected final Control createToolbar(final Shell shell) {
        if (shell == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // mergeView is assigned only in beforeLayout, so beforeLayout must have run before this.
        return this.mergeView.createToolBar(shell);
    }

    @Override
    protected final void saveLayout(final Shell shell) {
        if (shell == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        this.mergeView.bindToShell(shell);
    }

    /**
     * Runs only on the SWT thread. onFinish reverses the wait cursor, toolbar state and
     * editability set here.
     */
    @Override
    public final void onStart() {
        SwtUi.checkSwtThread();
        this.mergeController.setWaitCursor(true);
        this.mergeView.setEnabledState(true);
        this.mergeController.setEditable(false);
    }

    @Override
    public final void onFinish() {
        SwtUi.checkSwtThread();
        this.mergeController.setWaitCursor(false);
        this.mergeView.setEnabledState(false);
        this.mergeController.setEditable(true);
    }

    /**
     * Unlike the compare frame, only the view is refreshed and the toolbar layout is not
     * reapplied.
     */
    @Override
    public final void run() {
        this.mergeController.refreshView();
    }

    /**
     * Creates mergeView ahead of every hook that uses it, then updates the title.
     */
    @Override
    protected final void beforeLayout(final Shell shell) {
        this.mergeView = new FileCompareToolBar(this, this.mergeController, this.application, this.serviceLocator, new TextSettingsView(this.getEnvironment().getGeneralSettings().getTextSettings()), this.mergeListener);
        this.updateTitle();
    }

    @Override
    protected final void onOpen() {
        // Registered here and removed in onClosed, so the frame receives environment events only
        // while it is open.
        this.getEnvironment().addListener(this);
        super.onOpen();
    }

    @Override
    protected final void afterCreate(final Shell shell) {
        if (shell == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        super.afterCreate(shell);
        this.mergeView.applyLayout();
    }

    /**
     * Same priority as the compare frame: unsaved changes (skipped while applyingDefault is set),
     * then a busy runner, else OK. For example, applyingDefault set with unsaved changes and a
     * busy runner gives RUNNING_COMMAND.
     */
    @Override
    protected final CloseStatus getStatus() {
        if (!this.applyingDefault && this.mergeController.hasUnsavedChanges()) {
            final CloseStatus unsavedChanges = CloseStatus.UNSAVED_CHANGES;
            if (unsavedChanges != null) {
                return unsavedChanges;
            }
        }
        else if (!this.mergeActions.isIdle()) {
            final CloseStatus ok = CloseStatus.RUNNING_COMMAND;
            if (ok != null) {
                return ok;
            }
        }
        else {
            final CloseStatus ok = CloseStatus.OK;
            if (ok != null) {
                return ok;
            }
        }
        throw new IllegalStateException("@NotNull method must not return null");
    }

    @Override
    protected final void setShown(final boolean b) {
        // The change runs only through the controller's confirmThenRun step. applyingDefault is
        // reset in finally, so an exception cannot leave unsaved changes hidden from getStatus.
        this.mergeController.confirmThenRun(new CallbackBase() {
            @Override
            public final void onSuccess() {
                // unsaved changes are not reported as close status while this runs
                applyingDefault = true;
                try {
                    ThreeWayMergeFrame.super.setShown(b);
                }
                finally {
                    applyingDefault = false;
                }
            }
        });
    }

    /**
     * Teardown order: remove the listener, release the toolbar view, dispose the 'file-merge'
     * handle, then close the base class.
     */
    @Override
    protected final void onClosed() {
        this.getEnvironment().removeListener(this);
        this.mergeView.release();
        this.mergeStore.dispose();
        super.onClosed();
    }

    /**
     * The modified flag is set directly on the calling thread, with no SwtUi hand-off.
     */
    @Override
    protected final void updateTitle() {
        super.updateTitle();
        this.setModified(this.mergeController.hasUnsavedChanges());
    }

    /**
     * Builds the title prefix in left, right, merge order, starring each name whose model has
     * changed. For example, with only the merge file out.txt changed the result is '[a.txt - b.txt
     * - *out.txt] - NortaNia <version> (3-Way Merge)'.
     */
    @Override
    protected final void appendExpiry(final StringBuilder sb) {
        final File leftFile = this.getLeftFile();
        final File rightFile = this.getRightFile();
        final File baseFile = this.getBaseFile();
        final String leftName = (leftFile != null) ? leftFile.getName() : "<none>";
        final String rightName = (rightFile != null) ? rightFile.getName() : "<none>";
        final String baseName = (baseFile != null) ? baseFile.getName() : "<none>";
        sb.append("[");
        if (this.mergeController.getLeftModel().isChanged()) {
            sb.append('*');
        }
        sb.append(leftName);
        sb.append(" - ");
        if (this.mergeController.getRightModel().isChanged()) {
            sb.append('*');
        }
        sb.append(rightName);
        sb.append(" - ");
        if (this.mergeController.getMergeModel().isChanged()) {
            sb.append('*');
        }
        sb.append(baseName);
        sb.append("] - ");
        sb.append("NortaNia ");
        sb.append(BuildInfo.getInstance().getDisplayedVersion());
        sb.append(" (3-Way Merge)");
        super.appendExpiry(sb);
    }

    public final File getLeftFile() {
        return this.mergeController.getLeftFile().getFile();
    }

    public final File getRightFile() {
        return this.mergeController.getRightFile().getFile();
    }

    /**
     * The third name shown in the title comes from the controller's merge file.
     */
    public final File getBaseFile() {
        return this.mergeController.getMergeFile().getFile();
    }

    /**
     * Unlike the compare frame, no identical-file check is made. History gets an entry only when
     * all three files are non-null, so a missing third file skips it.
     */
    public final void setFiles(final File file, final EncodingSpec encodingSpec, final File file2, final EncodingSpec encodingSpec2, final File file3, final EncodingSpec encodingSpec3) {
        if (encodingSpec == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (encodingSpec2 == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (encodingSpec3 == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        this.mergeController.openFiles(new FileCompare(file, encodingSpec), new FileCompare(file2, encodingSpec2), new FileCompare(file3, encodingSpec3));
        if (file != null && file2 != null && file3 != null) {
            final SettingsStore environment = this.getEnvironment();
            environment.getHistorySettings().addMergeEntry(file, file2, file3, environment.getGeneralSettings().getHistoryLimit());
        }
    }

    @Override
    protected final Control createContent(final Composite composite) {
        if (composite == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        final Composite wrap = ClientAreaWrapper.wrap(composite);
        // Both controls are laid out before the progress panel is attached to the controller's
        // view, the reverse of the compare frame's order.
        layoutWithBottomBar(this.mergeController.createControl(wrap), this.mergeSession.createControl(this, wrap), wrap);
        this.mergeSession.attachTo(this.mergeController.getView());
        if (wrap != null) {
            return wrap;
        }
        throw new IllegalStateException("@NotNull method must not return null");
    }
}
