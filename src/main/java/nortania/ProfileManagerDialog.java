/*
 * Modal dialog that lists profiles in a sortable table and offers rename, edit-directories and
 * delete through buttons, a context menu and table clicks. The three actions share one
 * SelectionState built from the sorted table, so their enablement follows the same selection.
 * configureShell starts the page with the ProjectList and a new empty ProjectList. prepare fills
 * the table from the list it receives and selects the last recently used project. doExecute writes
 * the table's rows back into the list that prepare stored. getProfile maps a table item back to an
 * original profile, which DeleteProfileAction needs for its in-use check.
 */
package nortania;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.MenuBuilder;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

final class ProfileManagerDialog extends AbstractOperationPage {

    private final ProjectList profileOptions;

    private final FrameManager treeModel;

    @NotNull
    private final DialogOwner parentOptions;

    private TableController profileTree;

    private SortedTableController profileList;

    /**
     * Set in prepare and read in doExecute, so doExecute needs prepare to have run first.
     */
    private ProjectList selectedProfile;

    public ProfileManagerDialog(
            @NotNull ProjectList profileOptions,
            @NotNull FrameManager treeModel,
            @NotNull DialogOwner parentOptions) {
        super(
                SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM | SWT.RESIZE,
                parentOptions);
        this.profileOptions = profileOptions;
        this.treeModel = treeModel;
        this.parentOptions = parentOptions;

        setTitle("Profile Manager");
    }

    @NotNull
    @Override
    protected final Control createContent(@NotNull Composite parent) {
        final Composite content = ClientAreaWrapper.wrap(parent);

        profileTree = new TableController(false, content);
        profileTree.addColumn(new ProfileNameLabelProvider());
        profileTree.setFixedFirstColumn();
        profileTree.setPreferredSize(new Point(280, 200));
        // The sorted controller wraps profileTree. Rename and edit get profileTree, while delete
        // gets profileList for its data source.
        profileList = new SortedTableController(profileTree);
        profileList.setDataSource(new NotifyingList());
        FileCompareIcons.openComparison(profileList);

        // One selection shared by all three actions, so they enable and disable together with the
        // table selection.
        final SelectionState selectionState = SelectionState.fromView(profileList);
        final RenameProfileAction renameAction = new RenameProfileAction(selectionState, profileTree, parentOptions);
        final EditDirectoryAction editAction = new EditDirectoryAction(selectionState, profileTree, parentOptions);
        final DeleteProfileAction deleteAction = new DeleteProfileAction(selectionState, this, profileList, treeModel);
        // Rename is added as a click action. createButton also adds every button action with
        // addDefaultClickAction.
        profileTree.addClickAction(renameAction);

        // Inherited assigner that receives each button.
        final MnemonicAssigner buttonAssigner = this.layout;
        final Button edit = createButton(editAction, buttonAssigner, content);
        final Button rename = createButton(renameAction, buttonAssigner, content);
        final Button delete = createButton(deleteAction, buttonAssigner, content);

        final MenuBuilder popupMenu = new MenuBuilder(false, getShell());
        popupMenu.add(renameAction);
        popupMenu.add(editAction);
        popupMenu.addSeparator();
        popupMenu.add(deleteAction);
        profileTree.setContextMenu(popupMenu.build());

        // Columns: growing table column, large gap, button column. Rename, edit and delete sit in
        // rows 0, 2 and 4, with a small gap at row 1 and a wide margin at row 3. The table spans
        // all six rows of column 0, and the growing row 5 takes extra height.
        GridBuilder g;
        (g = GridBuilder.forComposite(content)).addGrowColumn();
        g.addLargeGapColumn();
        g.addColumn();
        g.addRow();
        g.addSmallGapRow();
        g.addRow();
        g.addWideMarginRow();
        g.addRow();
        g.addGrowRow();
        g.place(rename, 0, 2);
        g.place(edit, 2, 2);
        g.place(delete, 4, 2);
        g.place(profileTree.getControl(), 0, 0, 6, 1);

        return content;
    }

    @Override
    protected final void configureShell(@NotNull Shell parent) {
        super.configureShell(parent);
        // The second argument is a new, empty ProjectList.
        start(profileOptions, new ProjectList());
    }

    /**
     * Maps a table item of the working copy to the original profile; it fails when there is no
     * counterpart.
     */
    @NotNull
    public final SyncProfile getProfile(@NotNull SyncProfile profileRef) {
        return (SyncProfile) GuiUtils.requireNotNull(translate(profileRef));
    }

    private Button createButton(Action2 action, MnemonicAssigner buttonAssigner, Composite content) {
        profileTree.addDefaultClickAction(action);
        final Button button = GuiUtils.createButton(action, content);
        buttonAssigner.addButton(button);
        return button;
    }

    @Override
    protected final void prepare(Persistable persistable) {
        final ProjectList options = (ProjectList) persistable;
        selectedProfile = options;
        // Clearing first keeps a repeated prepare from duplicating rows.
        profileList.getDataSource().clear();
        profileList.getDataSource().addAll(options.getProjects());
        profileTree.selectItem(options.getLastRecentlyUsedProject());
    }

    @Override
    protected final void doExecute(Persistable persistable) {
        final ProjectList options = (ProjectList) persistable;
        // The stored list receives the table's current rows, so deletions made in the dialog take
        // effect here.
        selectedProfile.setProjects(profileList.getDataSource());
    }

}
