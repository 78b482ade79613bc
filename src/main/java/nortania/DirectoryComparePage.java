/*
 * Dialog that starts a directory comparison either from two chosen directories or from a saved
 * profile, picked with a pair of radio buttons. createContent builds and lays out the widgets and
 * binds the two directory editors and both radio buttons to process, which checks one widget at a
 * time and throws SyncAbortException with a message for the user. onOk stores the chosen profile,
 * the two directories and the open-in choice in fields, and resolveProfile and isChecked read only
 * those fields afterwards. refreshProfiles reloads the profile table; onOk also hands it to
 * profile validation as a RefreshProfilesTask.
 */
package nortania;

import java.io.File;
import java.util.List;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.RadioButtonGroup;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class DirectoryComparePage extends SyncDialog implements EditorListener, EditorProcessor {
    private static final AppLogger directoryKey = LogManager.getLogger("nortania.directory");
    private final ProjectList profiles;
    /**
     * Null from the constructor without a view, which leaves checkBox null; the view constructor
     * stores whether the view was non-null.
     */
    private final @Nullable Boolean hasProfile;
    private final FileHistory options;
    /**
     * The view's profile; when set, its left and right directories prefill the editors, and the
     * second argument to populate becomes false.
     */
    private final @Nullable SyncProfile profileNode;
    private final DialogOwner context;
    private TableController profileList;
    private @Nullable OpenInChoice checkBox;
    private CheckBoxField comparePanel;
    FileEditor leftChooser;
    FileEditor rightChooser;
    CheckBoxField profilePanel;
    private FileHistoryPanel directoryPicker;
    private @Nullable SyncProfile selectedProfile;
    /**
     * Captured in onOk and read afterwards by isChecked, so the result does not depend on the
     * widgets after the dialog closes.
     */
    private boolean checked;
    private @Nullable File leftDir;
    private @Nullable File rightDir;

    public DirectoryComparePage(@NotNull ProjectList profiles, @NotNull FileHistory options, @NotNull DialogOwner context) {
        this(profiles, null, options, null, context);
    }

    public DirectoryComparePage(@NotNull ProjectList profiles, @Nullable DirectoryCompareView view, @NotNull FileHistory options, @NotNull DialogOwner context) {
        // A null view gives hasProfile false rather than null, so the open-in choice is still
        // shown, and no profile is used.
        this(profiles, view != null, options, view != null ? view.newProfileListProvider().getProfile() : null, context);
    }

    private DirectoryComparePage(@NotNull ProjectList profiles, @Nullable Boolean hasProfile, @NotNull FileHistory options, @Nullable SyncProfile profileNode, @NotNull DialogOwner context) {
        super(2160, "New Directory Compare", "Select the directories or profile to compare.", context);
        this.profiles = profiles;
        this.hasProfile = hasProfile;
        this.options = options;
        this.profileNode = profileNode;
        this.context = context;
        this.setTitle("New Directory Compare");
        this.getOkAction().setName("Compare");
    }

    @Override
    public final void onChanged(@NotNull EditorBase w) {
        // Any change from a bound editor or radio button updates which directory widgets are
        // enabled.
        this.updateEnabled();
    }

    @NotNull
    @Override
    protected final Control createContent(@NotNull Composite composite) {
        Composite composite1 = ClientAreaWrapper.wrap(composite);
        RadioButtonGroup group = new RadioButtonGroup();
        this.comparePanel = new CheckBoxField("New Directory Compare", group, composite1);
        this.comparePanel.selectButton();
        this.profilePanel = new CheckBoxField("Open Profile", group, composite1);
        this.comparePanel.addListener(this);
        this.profilePanel.addListener(this);
        this.leftChooser = FileEditor.create("Left", true, "Select the left directory to compare.", this.context, composite1);
        this.rightChooser = FileEditor.create("Right", true, "Select the right directory to compare.", this.context, composite1);
        this.directoryPicker = new PathPickerListener(this, false, true, this.getShell());
        // The history is filled from the stored options; the second argument is true only when no
        // view profile prefills the editors.
        this.directoryPicker.populate(this.options, this.profileNode == null);
        if (this.profileNode != null) {
            this.leftChooser.setFile(this.profileNode.getLeft());
            this.rightChooser.setFile(this.profileNode.getRight());
        }

        this.checkBox = this.hasProfile != null ? new OpenInChoice(this.hasProfile.booleanValue()) : null;
        // Called after the editors and history panel exist, so their enabled state matches the
        // initial radio choice before the user sees them.
        this.updateEnabled();
        // process identifies each bound widget by comparing it with these same four objects, so
        // every bound widget must be one of them.
        ComponentBinder binder = this.getBinder();
        binder.bind(this.leftChooser.getTarget(), this);
        binder.bind(this.rightChooser.getTarget(), this);
        binder.bind(this.comparePanel, this);
        binder.bind(this.profilePanel, this);
        Button button = (Button) this.directoryPicker.getHistory().build(composite1);
        this.profileList = new TableController(true, composite1);
        this.profileList.addColumn(new ProfileNameLabelProvider());
        this.profileList.setFixedFirstColumn();
        this.profileList.showHeader();
        this.profileList.setPreferredSize(6, 350);
        // A click on a profile row runs the dialog's OK action.
        this.profileList.addClickAction(this.getOkAction());
        ProfileFocusHandler focusHandler;
        // One handler serves both selection changes and focus gain, so touching the list either
        // switches to profile mode or calls trySync again.
        this.profileList.addSelectionListener((ChangeNotifier2) (focusHandler = new ProfileFocusHandler(this)));
        this.profileList.addFocusListener((FocusListener) focusHandler);
        Control control = this.checkBox != null ? this.checkBox.createControl(composite1) : null;
        // Runs after the widgets exist because it may select the directory radio and disable the
        // profile widgets.
        this.refreshProfiles();
        this.comparePanel.applyLayout(layout);
        this.leftChooser.addTo(layout);
        this.rightChooser.addTo(layout);
        this.profilePanel.applyLayout(layout);
        if (this.checkBox != null) {
            this.checkBox.bind(layout);
        }

        // The history control gets its mnemonic from the layout, too.
        layout.addButton(button);
        // Six columns (margin, label, gap, growing field, gap, button) and nine rows: even rows 0,
        // 2, 4, 6 and 8 hold content, odd rows are gaps, and row 8 grows with the profile table.
        GridBuilder grid;
        (grid = GridBuilder.forComposite(composite1)).addSectionMarginShrinkColumn();
        grid.addColumn();
        grid.addTinyGapColumn();
        grid.addGrowColumn();
        grid.addTinyGapColumn();
        grid.addColumn();
        grid.addRow();
        grid.addSmallGapRow();
        grid.addRow();
        grid.addSmallGapRow();
        grid.addRow();
        grid.addWideMarginRow();
        grid.addRow();
        grid.addSmallGapRow();
        grid.addGrowRow();
        // The first two place arguments are row and column in this grid; for example, row 2 puts
        // the left editor in column 1 and its browse button in column 5.
        grid.placeWrapper(this.comparePanel, 0, 0, 1, 4);
        grid.place(button, 0, 3, 1, 3, true, false, true, true);
        grid.placePair(this.leftChooser.getTarget(), 2, 1);
        grid.place(this.leftChooser.getButton(), 2, 5);
        grid.placePair(this.rightChooser.getTarget(), 4, 1);
        grid.place(this.rightChooser.getButton(), 4, 5);
        grid.placeWrapper(this.profilePanel, 6, 0, 1, 6);
        grid.place(this.profileList.getControl(), 8, 1, 1, 5);
        // The optional open-in control gets an extra margin row plus a new row added after the
        // growing row.
        if (control != null) {
            grid.addWideMarginRow();
            grid.place(control, grid.addRow(), 0, 1, 6);
        }

        return composite1;
    }

    @Override
    public final void process(@NotNull EditorBase w) throws SyncAbortException {
        if (w == this.leftChooser.getTarget() && this.comparePanel.isSelected()) {
            requireDirectory(this.leftChooser, "left");
        } else if (w == this.rightChooser.getTarget() && this.comparePanel.isSelected()) {
            File directory = requireDirectory(this.rightChooser, "right");
            if (FileUtils2.isSameFile(this.leftChooser.getFile(), directory, directoryKey)) {
                throw new SyncAbortException("Please select two different directories.");
            }
        } else if (w == this.profilePanel && this.profilePanel.isSelected() && this.getSelectedProfile() == null) {
            throw new SyncAbortException("Please select the profile to open.");
        }
    }

    @Override
    protected final void setInitialFocus() {
        // The profile table takes focus only when profile mode is on and a row is selected;
        // otherwise the base class chooses the focus.
        if (this.profileList.getSelectionCount() > 0 && this.profilePanel.isSelected()) {
            this.profileList.focusTable();
        } else {
            super.setInitialFocus();
        }
    }

    @Override
    protected final void onOk() {
        // All values are captured before trySync, so they are set even when validation keeps the
        // dialog open; both directories are stored whichever mode is selected.
        this.selectedProfile = this.getSelectedProfile();
        this.leftDir = this.leftChooser.hasFile() ? this.leftChooser.getFile() : null;
        this.rightDir = this.rightChooser.hasFile() ? this.rightChooser.getFile() : null;
        this.checked = this.checkBox != null && this.checkBox.isCurrentWindowSelected();
        if (this.trySync()) {
            // A chosen profile must also pass validateProfile; if it fails, the dialog stays open,
            // and RefreshProfilesTask is passed along so the profile table can be reloaded.
            if (this.selectedProfile != null && !DirectoryCompareView.validateProfile(this.selectedProfile, this.getOwner(), this.profiles, new RefreshProfilesTask(this))) {
                return;
            }

            super.onOk();
        }
    }

    public final boolean isChecked() {
        return this.checked;
    }

    @NotNull
    public final SyncProfile resolveProfile(@NotNull SessionController session) {
        if (this.selectedProfile != null) {
            return this.selectedProfile;
        }

        return session.getDocument().getProjectSettings().findOrCreate(this.leftDir, this.rightDir, session.getDocument().getGeneralSettings().getDirectoryCompare().getOrCreateDefaultProfileSettings());
    }

    private SyncProfile getSelectedProfile() {
        // Returns null in directory mode even if a table row is selected.
        return this.profilePanel.isSelected() ? (SyncProfile) this.profileList.getSingleSelected() : null;
    }

    /**
     * With no projects, directory mode is forced and the profile radio and table are disabled;
     * otherwise the last used project is selected in the table, falling back to directory mode
     * when there is none.
     */
    final void refreshProfiles() {
        List items;
        this.profileList.setRows(items = this.profiles.getProjects());
        if (items.size() > 0) {
            this.profilePanel.setEnabled(true);
            this.profileList.setTableEnabled(true);
            SyncProfile preselected;
            if ((preselected = this.profiles.getLastRecentlyUsedProject()) == null) {
                this.comparePanel.selectButton();
            } else {
                this.profileList.selectItem(preselected);
            }
        } else {
            this.comparePanel.selectButton();
            this.profilePanel.setEnabled(false);
            this.profileList.setTableEnabled(false);
        }

    }

    /**
     * Returns the editor's file only when it is an existing directory; otherwise it aborts with a
     * message naming the side, e.g. "Please select the left directory."
     */
    private static File requireDirectory(FileEditor chooser, String side) throws SyncAbortException {
        File file;
        if ((file = chooser.getFile()) != null && file.isDirectory()) {
            return file;
        } else {
            throw new SyncAbortException(String.valueOf(new StringBuilder("Please select the ").append(side).append(" directory.")));
        }
    }

    private void updateEnabled() {
        // Both directory editors and the history control follow the directory radio button; the
        // profile table is not changed here.
        boolean enabled = this.comparePanel.isSelected();
        this.leftChooser.setEnabled(enabled);
        this.rightChooser.setEnabled(enabled);
        this.directoryPicker.setHistoryEnabled(enabled);
    }
}
