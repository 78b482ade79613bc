/*
 * Coordinates a tree of objects with a table of comparison matches and a file-filter bar. A load,
 * queued on the rate-limited scheduler, sets or reuses the tree root, resynchronizes the tree and
 * restores the previous node selection before rebuilding the table. In a rebuild, the comparison
 * factory splits the selected node's value into primary and secondary matches, and the filter bar
 * re-filters them through the current source. The table selection is then restored where it can
 * be. createTree, attachTable and createFilterPanel must all run before any load, since the load
 * path uses the tree widget, table, scheduler and filter bar.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import com.miratra.sync.gui.ColumnSettings;
import com.miratra.sync.gui.Refreshable;
import com.miratra.sync.gui.SwtUi;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

public final class TreeTableController {

    private static final AppLogger log;
    /**
     * Handed to every NodeActionDispatcher built in createTree, which tests it before each tooltip
     * init.
     */
    private static Condition2 refresher;
    @NotNull
    final NameProvider nameProvider;
    @NotNull
    final List rootItems;
    private final ComparisonFactory differ;
    final SortedListProvider contentProvider;
    /**
     * Two-way map between each root item's radio action and its ListFilter. SelectionMenuBuilder
     * looks actions up by filter, and setCurrentSource walks it to update the radio state.
     */
    final BiMap itemActions;
    @NotNull
    private final ViewFactory2 actionHandler;
    ClipboardTreeView treeWidget;
    private TableController table;
    private RateLimitedRefresher updateScheduler;
    BoundFindBar filterBar;
    private boolean enabled;
    boolean useBulkUpdate;
    /**
     * True only during the performSearch call inside a forced rebuildItems, and read by
     * FilterMatchLoader when it applies rows.
     */
    boolean pending;
    /**
     * While true, updateEnabledState does nothing; applyContent sets it only around selectDefault
     * and calls updateEnabledState itself afterwards.
     */
    boolean suppressUpdates;
    boolean expandOnSet;
    ListFilter currentSource;
    private DefaultSetFilter setMerger;
    ExpansionMode viewMode;
    /**
     * Filled by the differ in rebuildItems and set to empty lists on clear; null before either
     * happens.
     */
    List primaryMatches;
    List secondaryMatches;
    FilterResult diffResult;
    /**
     * Copy of the tree root kept for reads from non-SWT threads, and kept equal to the widget root
     * by applyContent.
     */
    ObjectNode currentNode;

    public static TreeTableController create(@NotNull final ViewFactory2 actionHandler, @NotNull final ComparisonFactory differ, @NotNull final SortedListProvider contentProvider, @NotNull final NameProvider nameProvider, @NotNull final List rootItems) {
        return new TreeTableController(actionHandler, differ, contentProvider, nameProvider, rootItems);
    }

    private TreeTableController(@NotNull final ViewFactory2 actionHandler, @NotNull final ComparisonFactory differ, @NotNull final SortedListProvider contentProvider, @NotNull final NameProvider nameProvider, @NotNull final List rootItems) {
        this.enabled = true;
        this.useBulkUpdate = true;
        this.viewMode = ExpansionMode.SINGLE;
        this.nameProvider = nameProvider;
        this.rootItems = rootItems;
        this.actionHandler = actionHandler;
        this.differ = differ;
        this.contentProvider = contentProvider;
        this.itemActions = createItemActions(this, rootItems);
        this.setMerger = new DefaultSetFilter();
        this.expandOnSet = true;
    }

    public final void attachTable(@NotNull final TableController table) {
        this.table = table;
        table.installHandler(new ItemTextProvider(this, false));
        table.markDirty();
    }

    public final Control getTableControl() {
        return this.table.getTableControl();
    }

    public final Control createFilterPanel(@NotNull final SearchField searchField, final boolean e, @NotNull final Composite parent) {
        final Control layoutControl = searchField.layoutControl("File Filter", true, 200, parent);
        searchField.addKeyHandling(this.table.getTableControl());
        // The filter bar exists only from here on, so setFilter, updateEnabledState and any
        // rebuild need this call first.
        this.filterBar = (BoundFindBar)new FilterMatchLoader(this, searchField, this.table, (MenuItemsProvider)new SelectionMenuBuilder(this));
        // Choosing the first root item also runs the first search; rootItems must be non-empty or
        // get(0) throws.
        this.setCurrentSource((ListFilter)this.rootItems.get(0));
        return layoutControl;
    }

    public final void clearContent() {
        this.reload(null);
    }

    final ObjectNode getCurrentNode() {
        // Off the SWT thread the cached field is returned; on it, the widget root is read and
        // checked against the cache.
        if (!SwtUi.isSwtThread()) {
            return this.currentNode;
        }
        final ObjectNode objectNode = (ObjectNode)this.treeWidget.getRootData();
        GuiUtils.assertTrue(this.currentNode == objectNode);
        return objectNode;
    }

    public final Object getCurrentValue() {
        final ObjectNode currentNode = this.getCurrentNode();
        if (currentNode == null) {
            return null;
        }
        return currentNode.getValue();
    }

    public final Object getSelectedValue() {
        // Each selection getter calls flush on updateScheduler before reading, so createTree,
        // where the scheduler is made, must have run.
        this.updateScheduler.flush();
        return this.getCurrentSelection();
    }

    public final void setEnabled(final boolean enabled) {
        if (enabled == this.enabled) {
            return;
        }
        this.enabled = enabled;
        this.updateEnabledState();
    }

    public static boolean isLocked() {
        return false;
    }

    public final void setFilter(final FindConfiguration configuration) {
        this.filterBar.setConfiguration(configuration);
    }

    /**
     * The table's enabled state is captured before rebuilding; if the rebuild left the table
     * disabled while the tree is enabled and has items, the tree items are refreshed.
     */
    public final void refresh(final boolean b) {
        final boolean tableEnabled = this.table.isTableEnabled();
        this.rebuildItems(true, true);
        if (tableEnabled && !this.table.isTableEnabled() && this.treeWidget.isEnabled() && this.treeWidget.hasItems()) {
            this.treeWidget.refreshItems();
        }
        this.updateEnabledState();
    }

    public final void flushTable() {
        this.table.refresh();
    }

    public final void scheduleLoad() {
        this.updateScheduler.execute(new OwnerUpdateRunnable(this));
    }

    public final void reload(final Object o) {
        final int i = 1;
        this.loadContent(o, true, this.expandOnSet);
    }

    public final void loadContent(final Object o, final boolean b, final boolean b2) {
        SwtUi.checkSwtThread();
        // The load is queued on the scheduler rather than run here, and loadContent itself must be
        // called on the SWT thread.
        this.updateScheduler.execute(new DeferredCallRunnable(this, o, b, b2));
    }

    public final Control createTree(final boolean b, final Point point, final Composite composite) {
        this.treeWidget = ClipboardTreeView.create(composite, true, point, new NodeActionDispatcher(this.actionHandler, TreeTableController.refresher));
        this.treeWidget.setRootVisible(true);
        this.treeWidget.addChangeListener(new BusyFlagRunnable(this));
        this.treeWidget.show();
        // Until this line runs, scheduleLoad, loadContent and the selection getters have no
        // scheduler to use.
        this.updateScheduler = new RateLimitedRefresher(500, this.treeWidget.getControl());
        return this.treeWidget.getControl();
    }

    @NotNull
    public final Control getTreeControl() {
        final Control tree = this.treeWidget.getTree();
        if (tree == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return tree;
    }

    public final void setTreeMenu(final Menu contextMenu) {
        this.treeWidget.setContextMenu(contextMenu);
    }

    public final void addTreeListener(final Refreshable refreshable) {
        this.treeWidget.addChangeListener(refreshable);
    }

    public final void addTreeFocusListener(final FocusListener focusListener) {
        this.treeWidget.addFocusListener(focusListener);
    }

    public final boolean isTreeFocused() {
        return this.treeWidget.isEnabled();
    }

    public final List getItems() {
        return new ArrayList(this.table.getRows());
    }

    public final void setSortOrder(@NotNull final ColumnSettings settings) {
        this.table.saveColumnConfig(settings);
    }

    public final void addRowAction(@NotNull final Action2 action2) {
        this.table.addClickAction(action2);
    }

    public final void addSelectionListener(final ChangeNotifier2 changeNotifier2) {
        this.table.addSelectionListener(changeNotifier2);
    }

    public final List getItemsSnapshot() {
        return new ArrayList(this.table.getRows());
    }

    public final void setSelectedItems(final Collection collection) {
        this.table.selectItems(collection);
    }

    public final void resetTable() {
        this.table.focusTable();
    }

    public final void addTableFocusAdapter(final FocusAdapter focusAdapter) {
        this.table.addFocusListener(focusAdapter);
    }

    @NotNull
    public final List getSelectedItems() {
        this.updateScheduler.flush();
        final List selectedRows = this.table.getSelectedRows();
        if (selectedRows == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return selectedRows;
    }

    public final int getSelectedCount() {
        this.updateScheduler.flush();
        return this.table.getSelectionCount();
    }

    public final void selectItem(final Object o) {
        this.table.selectItem(o);
    }

    public final void setTableMenu(final Menu menu) {
        this.table.setContextMenu(menu);
    }

    public final Object getSelectedObject() {
        this.updateScheduler.flush();
        return this.table.getSingleSelected();
    }

    public final Object getFirstSelected() {
        this.updateScheduler.flush();
        final List selectedRows = this.table.getSelectedRows();
        // An empty selection gives null rather than an exception.
        if (selectedRows.size() > 0) {
            return selectedRows.get(0);
        }
        return null;
    }

    public final TableWriter newFilterItem(final String s, final String s2, final boolean b) {
        return new TableWriter(this.table, s, s2, b);
    }

    public final void clearTable() {
        this.table.selectAll();
    }

    public final boolean hasSelection() {
        return this.table.isTableEnabled();
    }

    public final boolean isDisposed() {
        return this.treeWidget.getControl().isDisposed() || this.table.getControl().isDisposed();
    }

    private Object getCurrentSelection() {
        final ObjectNode objectNode = (ObjectNode)this.treeWidget.getSingleSelection();
        if (objectNode == null) {
            return null;
        }
        return objectNode.getValue();
    }

    final void updateEnabledState() {
        SwtUi.checkSwtThread();
        if (this.suppressUpdates) {
            return;
        }
        // Tree, table and filter bar are enabled only when the controller is enabled and a root
        // exists. For example, after clearContent the root is null, so all three are disabled.
        final boolean b = this.enabled && this.getCurrentNode() != null;
        if (this.treeWidget.isEnabled() == b && this.table.isTableEnabled() == b) {
            TreeTableController.log.debug("ignored");
            return;
        }
        this.treeWidget.setEnabled(b);
        this.table.setTableEnabled(b);
        this.filterBar.setEnabled(b);
    }

    private void selectNodeFor(final List list) {
        if (list == null) {
            return;
        }
        // Walks the saved path from its deepest value toward the root and selects the first tree
        // node holding that same object. For path values [root, dir, file], if file is gone but
        // dir remains, dir is selected.
        for (int i = list.size() - 1; i >= 0; --i) {
            final Object value = list.get(i);
            ObjectNode match = null;
            final Iterator iterator = new NodeIterator((ObjectNode)GuiUtils.requireNotNull(this.getCurrentNode()));
            while (iterator.hasNext()) {
                final ObjectNode currentNode = (ObjectNode)iterator.next();
                // Identity comparison: a reloaded value that is equal but not the same object does
                // not match.
                if (currentNode.getValue() == value) {
                    match = currentNode;
                    break;
                }
            }
            if (match != null) {
                if (this.treeWidget.getSingleSelection() != match) {
                    this.treeWidget.selectNode((TreeNode)match);
                }
                return;
            }
        }
    }

    private void rebuildItems(final boolean b, final boolean b2) {
        // endUpdate sits in finally, so the table leaves update mode even if evaluation or search
        // throws.
        this.table.beginUpdate();
        HashSet set = null;
        try {
            this.primaryMatches = new ArrayList();
            this.secondaryMatches = new ArrayList();
            // The differ fills the two fresh lists from the tree's selected node value, and
            // performSearch then reads them through FilterMatchLoader.
            this.diffResult = this.differ.evaluate(this.getCurrentSelection(), this.primaryMatches, this.secondaryMatches);
            // This is the selection before the search; set3 is the selection the search leaves
            // behind.
            final HashSet set2 = new HashSet(this.table.getSelectedRows());
            // A forced rebuild redraws rows that are still the same objects but changed inside.
            this.pending = b;
            this.filterBar.performSearch();
            this.pending = false;
            final HashSet set3 = new HashSet(this.table.getSelectedRows());
            // set4 is setMerger.filterSet applied to the union of both match lists and the earlier
            // selection.
            final HashSet set4 = new HashSet(this.setMerger.filterSet(GuiUtils.unionSets(new Collection[] { this.primaryMatches, this.secondaryMatches }), set2));
            // set4 is reapplied when its size differs from the earlier selection or it differs
            // from the current one, except when set4 is empty and the selection held one row both
            // before and after. For example, sizes 2 before and 1 in set4 trigger a reselect.
            if ((set4.size() != set2.size() || !set4.equals(set3)) && (set4.size() > 0 || set2.size() != 1 || set3.size() != 1)) {
                set = set4;
            }
        }
        finally {
            this.table.endUpdate();
        }
        // Selection is applied only after endUpdate, and listeners are then notified explicitly.
        if (set != null) {
            this.table.selectItems((Collection)set);
            this.table.notifySelectionChanged();
        }
    }

    void setCurrentSource(@NotNull final ListFilter currentSource) {
        this.currentSource = currentSource;
        // Only the action mapped to the new source is marked selected and all others are cleared;
        // the search then reruns with the new source.
        for (final Action2 action2 : (Set<Action2>)this.itemActions.keySet()) {
            action2.setSelected(this.itemActions.get(action2) == currentSource);
        }
        this.filterBar.performSearch();
    }

    private static BiMap createItemActions(final TreeTableController treeTableController, final List list) {
        final BiMap biMap = new BiMap();
        final Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            final ListFilter listFilter = (ListFilter)iterator.next();
            final Action2 action2 = new SourceSelectionAction(treeTableController, listFilter);
            action2.setName(listFilter.getName());
            action2.setSelectable(true);
            action2.setRadioStyle(true);
            biMap.put(action2, listFilter);
        }
        return biMap;
    }

    final void applyContent(final Object value, final boolean b, final boolean expand) {
        this.expandOnSet = expand;
        if (value != null) {
            final List selectionPaths = this.treeWidget.getSortedSelection();
            ArrayList selectedValues;
            // Zero or several selected paths mean no selection is restored after the resync.
            if (selectionPaths.size() != 1) {
                selectedValues = null;
            }
            else {
                // values along the single selected path, used to restore the selection
                final NodePath path = (NodePath)selectionPaths.get(0);
                selectedValues = new ArrayList();
                for (int i = 0; i < path.size(); ++i) {
                    selectedValues.add(((ObjectNode)path.getNode(i)).getValue());
                }
            }
            ObjectNode root = this.getCurrentNode();
            // An existing root is reused with the new value and a new one is made only when none
            // exists, which keeps currentNode and the widget root the same object, as
            // getCurrentNode asserts.
            if (root != null) {
                root.setValue(value);
            }
            else {
                root = new ObjectNode(value);
                this.currentNode = root;
                this.treeWidget.setRoot(root);
            }
            this.treeWidget.setAutoExpand(expand);
            final ValueAdapter loader = new ValueAdapter(this.contentProvider);
            TreeSyncEngine.synchronize(this.treeWidget, loader, this.viewMode);
            // Must run after TreeSyncEngine.synchronize, so the rebuilt nodes can be searched.
            this.selectNodeFor(selectedValues);
            // Only the root and its direct children have their state updated.
            root.updateState();
            for (final ObjectNode child : (List<ObjectNode>)root.getChildren()) {
                child.updateState();
            }
            // With bulk update on and nothing selected, a default node is selected with updates
            // suppressed and the table is not rebuilt here; otherwise the table is rebuilt at
            // once.
            if (this.useBulkUpdate && this.treeWidget.getSelectionCount() == 0) {
                this.suppressUpdates = true;
                try {
                    this.treeWidget.selectDefault();
                }
                finally {
                    this.suppressUpdates = false;
                }
            }
            else {
                this.rebuildItems(b, true);
            }
        }
        else {
            this.treeWidget.setAutoExpand(false);
            this.currentNode = null;
            this.treeWidget.setRoot((TreeNode)null);
            // Clearing uses empty lists rather than null and reruns the search, so the table gets
            // no primary rows.
            this.primaryMatches = Collections.emptyList();
            this.secondaryMatches = Collections.emptyList();
            this.filterBar.performSearch();
        }
        // Runs on both paths, so clearing the content also disables the widgets.
        this.updateEnabledState();
    }

    static {
        log = LogManager.getLogger("q.ui.treetable");
        TreeTableController.refresher = Condition2.ALWAYS;
    }
}
