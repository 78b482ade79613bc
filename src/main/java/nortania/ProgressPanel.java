/*
 * Builds a form with a status row, a summary label and a progress bar, and acts as the
 * ProgressMonitor for report and update calls. createControl must run before report or update,
 * because it creates statusLabel and progressBar. Summary text passes through StatusForwarder,
 * which keeps it in pendingStatus until createControl creates statusSink and from then on writes
 * to the label directly.
 */
package nortania;

import com.miratra.sync.gui.ManagedWindow;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProgressPanel implements ProgressMonitor {
    private static final Comparable<?> infoLevel = new IntKey(1);
    private static final Comparable<?> warnLevel = new IntKey(2);
    private final ViewSyncHandler progressModel;
    private ValueControl statusLabel;
    private ProgressReporter progressBar;
    private final SummaryReporter statusForwarder;
    private final NotificationInstaller host;

    String pendingStatus;
    TextControl statusSink;

    public ProgressPanel(@NotNull final NotificationInstaller host) {
        progressModel = new ViewSyncHandler();
        this.host = host;
        statusForwarder = new StatusForwarder(this);
        // If this produces a report before any control exists, the text is kept in pendingStatus
        // and becomes the label's initial text in createControl.
        statusForwarder.reportUnresolved();
    }

    @Override
    public void report(@Nullable final String message) {
        statusLabel.setValue(infoLevel, message);
    }

    @Override
    public void update(final long done, final long total) {
        progressBar.setProgress(done, total);
    }

    public Control createControl(final ManagedWindow quiet, final Composite parent) {
        final FormBuilder form = new FormBuilder(parent);

        statusLabel = form.addValueRow("Ready");

        progressModel.attachSource(form);

        statusSink = form.addLabelRow(pendingStatus);

        this.host.install(form);

        progressBar = form.addProgressRow();

        final Control result = form.getPanel();
        GuiUtils.validateArguments(quiet, statusLabel, warnLevel);
        return result;
    }

    public void attachTo(final DiffView view) {
        // Both attachTo overloads install the same statusForwarder as the view's filter. They
        // differ only in how progress is wired.
        progressModel.register(view);
        view.setFilter(statusForwarder);
    }

    public void attachTo(final AbstractMergePanel view) {
        view.addStatusListener(new SyncCallback(progressModel));
        view.setFilter(statusForwarder);
    }
}
