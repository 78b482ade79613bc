/*
 * Holds one synchronization session: the left and right directories, the table controller whose
 * current value is the comparison result, the listener list and the change notifier. When both
 * directories are unchanged, setDirectories only re-notifies the listeners. Otherwise it stores
 * the new pair, applies it through SetDirectoriesTask, schedules a ComparisonLoader on the task
 * runner and records the profile as most recently used. The constructor creates the compare thread
 * and the CompareSession and registers a CompareJob on the notifier.
 */
package nortania;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.miratra.sync.gui.SwtUi;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SynchronizeSession {
	final CompareThread comparator;
	final TreeTableController settings;
	private final ProfileSource configuration;
	private final TaskCallback taskRunner;
	final ChangeTreeModel filter;
	final StateColumn progressReporter;
	private final ProjectList syncOptions;
	private final CompareSession sessionState;
	final Settings fileCache;
	private final ChangeNotifier changeSupport;
	final DialogOwner options;
	/**
	 * Updated in list order by ListenerNotifyTask and SetDirectoriesTask; addListener does not
	 * reject duplicates.
	 */
	final List<Updatable> listeners;
	private static final AppLogger directoryKey = LogManager.getLogger("nortania.directory");
	/**
	 * Package-private: written by setDirectories and cleared by LoadFailureTask when a cancelled
	 * load leaves no result.
	 */
	File leftDirectory;
	File rightDirectory;

	public final ProfileSource getConfiguration() {
		return this.configuration;
	}

	public final ChangeNotifier getChangeSupport() {
		return this.changeSupport;
	}

	public final TreeTableController getSettings() {
		return this.settings;
	}

	public final CompareSession getState() {
		return this.sessionState;
	}

	public final void setTableEnabled(boolean enabled) {
		this.settings.setEnabled(enabled);
	}

	public final File getLeftDirectory() {
		return this.leftDirectory;
	}

	public final File getRightDirectory() {
		return this.rightDirectory;
	}

	public final TaskCallback getExecutor() {
		return this.taskRunner;
	}

	/**
	 * Null while the table controller holds no value, which is the case LoadFailureTask checks.
	 */
	@Nullable
	public final DiffFolder getCurrentResult() {
		return (DiffFolder) this.settings.getCurrentValue();
	}

	public final DialogOwner getOptions() {
		return this.options;
	}

	public final void scheduleRefresh() {
		this.taskRunner.handle(new ComparisonLoader(this));
	}

	public final void setDirectories(@NotNull SyncProfile profile) {
		if (profile == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			File newLeftDir = profile.getLeft();
			File newRightDir = profile.getRight();
			// The two profile directories must not resolve to the same file.
			GuiUtils.assertTrue(!FileUtils2.isSameFile(newLeftDir, newRightDir, directoryKey));
			// Unchanged directories only need the listeners to be notified again.
			if (CompareUtils.nullSafeEquals(newLeftDir, this.leftDirectory) && CompareUtils.nullSafeEquals(newRightDir, this.rightDirectory)) {
				SwtUi.runInSwtThread(new ListenerNotifyTask(this));
			} else {
				// The fields are updated before the refresh is scheduled, since ComparisonLoader
				// reads leftDirectory and rightDirectory from the session.
				this.leftDirectory = newLeftDir;
				this.rightDirectory = newRightDir;
				SwtUi.runNowOrSync(new SetDirectoriesTask(this, newLeftDir, newRightDir, profile));
				this.scheduleRefresh();
				// The profile is recorded as most recently used only when the directories changed.
				this.syncOptions.setLastRecentlyUsedProject(profile);
			}
		}
	}

	public final void addListener(@NotNull Updatable listener) {
		if (listener == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else {
			this.listeners.add(listener);
		}
	}

	public SynchronizeSession(
		@NotNull Settings fileCache,
		@NotNull ProfileSource configuration,
		FileLocks fileLocks, @NotNull TaskCallback taskRunner,
		SessionController controller,
		DialogOwner options,
		ChangeTreeModel filter,
		StateColumn progressReporter,
		TreeTableController settings
	) {
		super();
		this.listeners = new ArrayList<>();
		this.changeSupport = new ChangeNotifier();
		if (fileCache == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		} else if (configuration == null) {
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		} else if (taskRunner == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		} else {
			this.fileCache = fileCache;
			this.configuration = configuration;
			this.taskRunner = taskRunner;
			this.filter = filter;
			this.progressReporter = progressReporter;
			this.settings = settings;
			this.options = options;
			// The compare thread shares this session's change notifier and file cache.
			this.comparator = new CompareThread(fileLocks, this.changeSupport, fileCache);
			this.syncOptions = controller.getDocument().getProjectSettings();
			this.sessionState = new CompareSession(settings);
			this.changeSupport.addListener(new CompareJob(this));
			// Starts with the table disabled.
			this.setTableEnabled(false);
		}
	}
}
