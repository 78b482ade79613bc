/*
 * Window that shows a two-file compare in a DualFilePanel, with a progress panel below it and a
 * SynchronizeView toolbar. open runs the byte-wise identical check before building the frame,
 * while openCompare without a dialog owner builds the frame first. The constructor wires the
 * notification handle, progress panel, comparison runner and panel, then initializes and opens the
 * window. compareUi exists only after beforeLayout, and the toolbar, layout, afterCreate, run and
 * onStart/onFinish hooks all use it. getStatus and setShown share applyingDefault, so unsaved
 * changes are not reported while a confirmed setShown runs.
 */
package nortania;

import java.io.File;
import java.io.IOException;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.SwtUi;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public final class FileCompareFrame
extends AboutDialogBase
implements ComparisonCallback, Runnable {

	private static final AppLogger LOG;
	/**
	 * Package-visible because open loads files into it directly after building the frame.
	 */
	final DualFilePanel compareController;
	private final KeyStrokeManager serviceLocator;
	private final LicenseToken compareStore;
	private final ThreadedComparison compareActions;
	private final ProgressPanel compareView;
	private final Updatable compareListener;
	private SynchronizeView compareUi;
	/**
	 * True only inside the confirmed setShown callback. The finally block resets it even when
	 * super.setShown throws.
	 */
	boolean applyingDefault;

	/**
	 * Runs the identical-file check against dialogOwner and builds the frame only when it
	 * proceeds. On that path it passes runnable to the panel, loads both sides, may record
	 * history, and then runs runnable2. The alternative action is Runnables.NO_OP, so on that path
	 * no frame is created and runnable2 does not run.
	 */
	public static void open(final SessionController controller, final File file, final EncodingSpec encodingSpec, final File file2, final EncodingSpec encodingSpec2, final Runnable runnable, final DialogOwner dialogOwner, final boolean b, final Runnable runnable2) {
		if (encodingSpec == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (encodingSpec2 == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		if (runnable == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}
		if (dialogOwner == null) {
			throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
		}
		if (runnable2 == null) {
			throw new IllegalArgumentException("Argument 8 for @NotNull parameter must not be null");
		}
		confirmIfIdentical(file, file2, dialogOwner, new Runnable() {
			@Override
			public final void run() {
				final FileCompareFrame frame = new FileCompareFrame(controller, runnable);
				if (encodingSpec == null) {
					throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
				}
				if (encodingSpec2 == null) {
					throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
				}
				frame.compareController.loadFiles(new FileCompare(file, encodingSpec), new FileCompare(file2, encodingSpec2));
				// History is recorded only when b is true and both files are given. For example, a
				// compare with no right file adds no entry.
				if (b && file != null && file2 != null) {
					final SettingsStore environment = frame.getEnvironment();
					environment.getHistorySettings().addCompareEntry(file, file2, environment.getGeneralSettings().getHistoryLimit());
				}
				runnable2.run();
			}
		}, Runnables.NO_OP);
	}

	public static void openCompare(final SessionController controller, final File file, final EncodingSpec encodingSpec, final File file2, final EncodingSpec encodingSpec2, final DialogOwner dialogOwner, final Runnable runnable) {
		if (encodingSpec == null) {
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		}
		if (encodingSpec2 == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		if (runnable == null) {
			throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
		}
		// With a dialog owner, open does the work with history turned on, the frame is built only
		// after the check, and runnable becomes the step run after loading.
		if (dialogOwner != null) {
			open(controller, file, encodingSpec, file2, encodingSpec2, Runnables.NO_OP, dialogOwner, true, runnable);
		}
		else {
			// Without a dialog owner, the frame is built before the identical-file check, so this
			// path always creates a window. The check then uses the frame's own window cache, and
			// closing the frame is the alternative action.
			final FileCompareFrame frame = new FileCompareFrame(controller, Runnables.NO_OP);
			frame.setFiles(file, encodingSpec, file2, encodingSpec2, runnable, new Runnable() {
				@Override
				public final void run() {
					frame.forceClose();
				}
			});
		}
	}

	private FileCompareFrame(final SessionController controller, final Runnable runnable) {
		super(controller);
		if (controller == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if (runnable == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		// The 'file-compare' handle created here is disposed in onClosed. The progress panel,
		// runner and panel are built from it in dependency order.
		final NotificationPublisher publisher = controller.getSettings();
		this.compareStore = publisher.createHandle("file-compare");
		final NotificationInstaller installer = new NotificationInstaller(publisher, this.compareStore, FileCompareIcons.getNotificationsIcon());
		this.compareView = new ProgressPanel(installer);
		this.compareActions = new ThreadedComparison(new OperationHandle(this.compareView), this, this.getNotifier());
		this.serviceLocator = CompareSettings.createEditor(this.getEnvironment().getGeneralSettings().getSettingsSource().getSettings());
		// Passed to both the panel and SynchronizeView, so updates from either refresh the title
		// and the modified flag.
		this.compareListener = new Updatable() {
			@Override
			public final void update() {
				updateTitle();
			}
		};
		this.compareController = new DualFilePanel(controller.getSessionHandler(), this.compareActions, (CompareSettings)this.serviceLocator.getMapping(), this.compareListener, runnable, this.getWindowCache());
		// afterCreate calls compareUi.applyLayout, so compareUi must already be set by beforeLayout
		// when this line runs.
		this.setPlacement(controller.getDocument().getWindowSettings().getShellSettings().getShell("fileCompare"));
		// initialize and open come last, after every field that beforeLayout and the later hooks
		// read has been assigned.
		this.initialize();
		this.open();
	}

	/**
	 * compareUi is null until beforeLayout runs, so this hook depends on that order.
	 */
	@Override
	protected final Control createToolbar(final Shell shell) {
		if (shell == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return this.compareUi.createToolBar(shell);
	}

	@Override
	protected final void saveLayout(final Shell shell) {
		if (shell == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.compareUi.install(shell);
	}

	/**
	 * Must run on the SWT thread, which checkSwtThread checks. onFinish reverses each of the three
	 * settings made here.
	 */
	@Override
	public final void onStart() {
		SwtUi.checkSwtThread();
		this.compareController.setBusyCursor(true);
		this.compareUi.setShowAll(true);
		this.compareController.setReadOnly(false);
	}

	@Override
	public final void onFinish() {
		SwtUi.checkSwtThread();
		this.compareController.setBusyCursor(false);
		this.compareUi.setShowAll(false);
		this.compareController.setReadOnly(true);
	}

	/**
	 * The panel is reloaded first, and then the toolbar layout is reapplied as in afterCreate.
	 */
	@Override
	public final void run() {
		this.compareController.reloadView();
		this.compareUi.applyLayout();
	}

	/**
	 * Creates compareUi, which every later hook here uses, and sets the title once the view
	 * exists.
	 */
	@Override
	protected final void beforeLayout(final Shell shell) {
		final GlobalTextSettings textSettings = this.getEnvironment().getGeneralSettings().getTextSettings();
		this.compareUi = new SynchronizeView(this, this.compareController, this.application, this.serviceLocator, new TextSettingsView(textSettings), this.compareListener);
		this.updateTitle();
	}

	/**
	 * The listener added here is removed in onClosed.
	 */
	@Override
	protected final void onOpen() {
		this.getEnvironment().addListener(this);
		super.onOpen();
	}

	/**
	 * Checks in a fixed order: unsaved changes (skipped while applyingDefault is set), then a busy
	 * runner, else OK. For example, unsaved edits with a running compare give UNSAVED_CHANGES,
	 * while applyingDefault set with unsaved edits and an idle runner gives OK.
	 */
	@Override
	protected final CloseStatus getStatus() {
		if (!this.applyingDefault && this.compareController.hasUnsavedChanges()) {
			final CloseStatus unsavedChanges = CloseStatus.UNSAVED_CHANGES;
			if (unsavedChanges != null) {
				return unsavedChanges;
			}
		}
		else if (!this.compareActions.isIdle()) {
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

	/**
	 * The visibility change happens only if the panel's confirmDiscardAndRun reports success;
	 * onFailure is not overridden here.
	 */
	@Override
	protected final void setShown(final boolean b) {
		this.compareController.confirmDiscardAndRun(new CallbackBase() {
			@Override
			public final void onSuccess() {
				// unsaved changes are not reported as close status while this runs
				applyingDefault = true;
				try {
					FileCompareFrame.super.setShown(b);
				}
				finally {
					applyingDefault = false;
				}
			}
		});
	}

	@Override
	protected final void afterCreate(final Shell shell) {
		if (shell == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		super.afterCreate(shell);
		this.compareUi.applyLayout();
	}

	/**
	 * Teardown order: remove the listener, release the view, dispose the notification handle, then
	 * close the base class.
	 */
	@Override
	protected final void onClosed() {
		this.getEnvironment().removeListener(this);
		this.compareUi.release();
		this.compareStore.dispose();
		super.onClosed();
	}

	/**
	 * The base title update runs on the calling thread, while the modified flag is set through
	 * SwtUi.runNowOrSync.
	 */
	@Override
	protected final void updateTitle() {
		super.updateTitle();
		SwtUi.runNowOrSync(new Runnable() {
			@Override
			public final void run() {
				setModified(compareController.hasUnsavedChanges());
			}
		});
	}

	@Override
	protected final void appendExpiry(final StringBuilder sb) {
		final File leftFile = this.getLeftFile();
		final File rightFile = this.getRightFile();
		final String leftName = (leftFile != null) ? leftFile.getName() : "<none>";
		final String rightName = (rightFile != null) ? rightFile.getName() : "<none>";
		sb.append("[");
		if (this.compareController.getLeftState().isChanged()) {
			sb.append('*');
		}
		sb.append(leftName);
		sb.append(" - ");
		if (this.compareController.getRightState().isChanged()) {
			sb.append('*');
		}
		sb.append(rightName);
		sb.append("] - ");
		sb.append("NortaNia ");
		sb.append(BuildInfo.getInstance().getDisplayedVersion());
		sb.append(" (File Compare)");
		super.appendExpiry(sb);
	}

	public final File getLeftFile() {
		return this.compareController.getLeftFile().getFile();
	}

	public final File getRightFile() {
		return this.compareController.getRightFile().getFile();
	}

	/**
	 * The identical check uses this frame's window cache as dialog owner. FileCompareTask, which
	 * carries runnable, is the action taken when the check proceeds, and runnable2 is the
	 * alternative.
	 */
	public final void setFiles(final File file, final EncodingSpec encodingSpec, final File file2, final EncodingSpec encodingSpec2, final Runnable runnable, final Runnable runnable2) {
		if (encodingSpec == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		if (encodingSpec2 == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		if (runnable == null) {
			throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
		}
		if (runnable2 == null) {
			throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
		}
		confirmIfIdentical(file, file2, this.getWindowCache(), new FileCompareTask(this, file, encodingSpec, file2, encodingSpec2, runnable), runnable2);
	}

	// Byte-wise identical files need a confirmation before the compare is opened.
	private static void confirmIfIdentical(final File file, final File file2, final DialogOwner dialogOwner, final Runnable runnable, final Runnable runnable2) {
		// A missing or non-regular file on either side skips the byte check and proceeds at once.
		if (file == null || !file.isFile() || file2 == null || !file2.isFile()) {
			runnable.run();
			return;
		}
		try {
			if (!FileUtils2.filesEqual(file, file2)) {
				runnable.run();
				return;
			}
		}
		catch (IOException ex) {
			// A failed comparison is logged and treated like differing files, so the compare still
			// opens.
			FileCompareFrame.LOG.errorException("quick-compare failed", (Throwable)ex);
			runnable.run();
			return;
		}
		final CheckBoxDialog dialog = new CheckBoxDialog("File Compare", "The contents of both files are equal. Should the compare be opened anyway?", new StringBuilder().append("The files '").append(file.getAbsolutePath()).append("' and '").append(file2.getAbsolutePath()).append("' are byte-wise identical.").toString(), "Open Anyway", false, null, dialogOwner);
		// DualRunAction receives both the proceed action and the alternative.
		dialog.show(new DualRunAction(runnable, runnable2));
	}

	@Override
	protected final Control createContent(final Composite composite) {
		if (composite == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		final Composite wrap = ClientAreaWrapper.wrap(composite);
		// Both controls share the wrapper. The progress panel is attached to the panel's view
		// before the two controls are laid out with the progress panel as the bottom bar.
		final Control control = this.compareController.createControl(wrap);
		final Control control2 = this.compareView.createControl(this, wrap);
		this.compareView.attachTo(this.compareController.getView());
		layoutWithBottomBar(control, control2, wrap);
		if (wrap != null) {
			return wrap;
		}
		throw new IllegalStateException("@NotNull method must not return null");
	}

	static {
		// Logs go to the "nortania.fileCompare" logger.
		LOG = LogManager.getLogger("nortania.fileCompare");
	}
}
