/*
 * Wraps an SWT virtual Table around a list of row objects, with columns described by ListHandler
 * definitions kept in a ColumnRegistry. The configuration calls (adding columns, selection mode,
 * header, resizing) assert that the widget does not exist yet; setPreferredSize then builds it
 * through createTable, which registers one TableEventListener for SetData, EraseItem, MeasureItem,
 * PaintItem and Selection events and hooks up sorting, menus and key bindings. applyRows sorts a
 * copy of the new rows, swaps it in, resets the virtual item count and restores the selection.
 * Selection listeners hear of changes through fireSelectionChanged, which stays silent while
 * updateDepth is positive. Column order, widths and sort state move between the widget and
 * ColumnSettings through reapplyColumnOrder, packColumns, sizeColumns and restoreColumnStates.
 */
package nortania;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.ClickableColumn;
import com.miratra.sync.gui.ColumnRegistry;
import com.miratra.sync.gui.ColumnSettings;
import com.miratra.sync.gui.ColumnState;
import com.miratra.sync.gui.ControlMetrics;
import com.miratra.sync.gui.KeyStroke;
import com.miratra.sync.gui.ListHandler;
import com.miratra.sync.gui.MenuPopulator;
import com.miratra.sync.gui.RowComparator;
import com.miratra.sync.gui.TableHelper;
import com.miratra.sync.gui.WidgetUtils;

public final class TableController {
    /**
     * Static and shared by every instance; receives reflection failures, sort errors and debug
     * output of computed column widths.
     */
    static final @NotNull AppLogger log
            = LogManager.getLogger ("q.tableViewer");

    /**
     * Reflective handle on the Table's non-public setFocusIndex, looked up only on Windows.
     * revealSelected uses it and sets it back to null after a failed call, which disables it for
     * every instance because the field is static.
     */
    private static Method setFocusIndexMethod = null;

    static {
        if (Platform.isWindows ()) {
            try {
                // getDeclaredMethod plus setAccessible reaches a non-public method; if the lookup
                // fails the error is logged and the field stays null, so revealSelected does
                // nothing.
                setFocusIndexMethod = Table.class.getDeclaredMethod ("setFocusIndex", int.class);
                setFocusIndexMethod.setAccessible (true);
            }
            catch (NoSuchMethodException e) {
                log.errorException (e.getMessage (), e);
            }
        }
    }

    /**
     * Holds every column definition with its visibility, order and width state; widget columns are
     * built from it, and each TableColumn carries its definition back as data.
     */
    final @NotNull ColumnRegistry columnModel = new ColumnRegistry ();

    /**
     * ChangeListener3 instances that setTableEnabled calls when the enabled state actually
     * changes.
     */
    private final List stateListeners              = new ArrayList();
    /**
     * Refreshable2 instances refreshed after each row update in applyRows and replaceRows.
     */
    private final @NotNull List changeListeners   = new ArrayList();
    final @NotNull List extraList            = new ArrayList();
    private final @NotNull List pending           = new ArrayList();

    /**
     * ChangeNotifier2 instances called by fireSelectionChanged, which iterates over a copy of this
     * list.
     */
    private final @NotNull List selectionListeners = new ArrayList();
    private final @NotNull Composite parent;
    private final          boolean      sortable;
    /**
     * Supplies the visible and hidden column names used by saveColumnConfig and fillColumnMenu.
     */
    final @NotNull ColumnVisibility columnLayout   = new ColumnVisibility (this);

    /**
     * Rows passed as excluded to applyRows, replaced wholesale on each call; isExcluded and
     * isHighlighted read it.
     */
    final @NotNull Set excludedRows = new HashSet ();

    /**
     * Current rows in display order, where list index i is table item i. applyRows assigns a fresh
     * sorted copy rather than changing the list in place.
     */
    @NotNull List rows = Collections.emptyList ();

    /**
     * Null until createTable runs; most public methods dereference it, so they can only be used
     * after setPreferredSize.
     */
    @Nullable Table table;

    /**
     * Applied to every new row list in applyRows. On sortable tables createTable assigns a
     * CompositeComparator of ColumnComparator and the TableSorter's comparator, and setComparator
     * chains further comparators onto it.
     */
    Comparator sorter;
    /**
     * Created only for sortable tables; records which columns sort the rows, in which direction
     * and in what priority.
     */
    @Nullable TableSorter columnWidthStore;
    /**
     * When true, each row update repacks the columns to their content; when false, applyRows sizes
     * them from the widths stored in the column state.
     */
    boolean autoPack = true;

    /**
     * Chooses SWT.SINGLE instead of SWT.MULTI when the widget is created.
     */
    private boolean singleSelect;
    /**
     * When set, the table must have exactly one column, which is made non-resizable and resized by
     * ColumnResizeListener2, and packColumns returns at once.
     */
    private boolean fixedFirstColumn;
    private boolean headerVisible = true;
    /**
     * Applied to each TableColumn as createColumn builds it.
     */
    private boolean movable = true;
    /**
     * Combined with each column's isEditable in createColumn; packColumns also uses it to choose
     * how many rows to redraw before measuring.
     */
    private boolean resizable = true;

    /**
     * Builds the body menu afresh on each request when set; otherwise contextMenu is shown.
     */
    @Nullable MenuPopulator menuProvider;
    Menu            contextMenu;
    /**
     * Popup for showing and hiding columns; created only when fixedFirstColumn is off, and
     * fillColumnMenu returns early while it is null.
     */
    Menu            columnMenu;
    Point           menuLocation;

    /**
     * Created in createTable unless one was set before.
     */
    @Nullable TableHelper tableHelper;

    private @Nullable Color highlightColor;

    /**
     * Nesting count for setRedrawing; only the outermost disable and enable pair reaches
     * Table.setRedraw.
     */
    int   redrawDepth;


    /**
     * Only stores the arguments; the widget is created later, when setPreferredSize runs.
     */
    public TableController (
            boolean sortable, @NotNull Composite parent)
    {
        this.sortable = sortable;
        this.parent = parent;
    }


    public final boolean isSortable () { return sortable; }


    /**
     * Item count of the widget, which applyRows sets to the size of the new row list.
     */
    public int getRowCount () {
        return table.getItemCount ();
    }

    /**
     * Read-only view of the current list; a later applyRows assigns a new list, so an earlier view
     * keeps showing the rows it was taken from.
     */
    public final List getRows () {
        return Collections.unmodifiableList (rows);
    }


    /**
     * Nothing excluded, no forced refresh and no scroll preservation, so a list equal to the
     * current one after sorting leaves the table untouched.
     */
    public void setRows (
            @NotNull List rows)
    {
        applyRows (rows, Collections.emptySet (), false, false);
    }


    /**
     * Updates the contents of the list with the items in rows, restoring the selection if possible.
     *
     * <p>If rows and oldRows contain the same elements in the same order, then the method does nothing.
     * If <code>force</code> is <code>true</code>, then this check is disabled and the list is updated
     * unconditionally.
     *
     * @param rows     the new contents of the list
     * @param excluded the subset of elements that should be disabled
     * @param force    if <code>true</code>, the list is updated even if it already contains all elements in <code>rows</code>
     * @param keepScrollPosition if <code>true</code>, the first selected row keeps its offset from the top row
     */
    public void applyRows (
            @NotNull List rows,
            Set excluded,
            boolean force,
            boolean keepScrollPosition)
    {
        // Works on a copy so the caller's list is neither sorted nor retained.
        final List copy = new ArrayList (rows);

        // The exclusions are replaced before the early return below, so they change even when the
        // rows themselves stay the same.
        excludedRows.clear ();
        excludedRows.addAll (excluded);

        // A comparator that breaks its contract can make Collections.sort throw
        // IllegalArgumentException; the error is logged and the copy is used in whatever order it
        // then has.
        if (sorter != null && copy.size () > 0) {
            try {
                Collections.sort (copy, sorter);
            }
            catch (IllegalArgumentException e) {
                log.errorException (
                        "error sorting " + copy.size () + " rows by "
                                + columnWidthStore.toString (), e);
            }
        }

        final List oldRows = Collections.unmodifiableList (this.rows);

        // List.equals compares element by element in order, so an identical sorted list skips all
        // further work, including listener notifications.
        if (!force && copy.equals (oldRows))
            return;

        final List oldSelection = getSelectedRows ();

        // Keeps the first selected row at the same distance from the top. Example: top index 10
        // and that row at old index 14 give an offset of 4; if it moves to index 30, the new top
        // index is 26. If the row is gone, or the result is negative, topIndex stays below zero
        // and scrolling is left alone.
        int topIndex = -1;
        if (keepScrollPosition && !oldSelection.isEmpty ()) {
            int oldTopIndex = table.getTopIndex ();
            int oldSelectedIndex = oldRows.indexOf (oldSelection.get (0));
            GuiUtils.assertTrue (oldSelectedIndex >= 0);

            int topItemOffset = oldSelectedIndex - oldTopIndex;
            int newSelectedIndex = copy.indexOf (oldSelection.get (0));
            if (newSelectedIndex >= 0) {
                topIndex = newSelectedIndex - topItemOffset;
            }
        }

        // Detects that the single selected row was the one removed: rows before the focus index
        // must be identical (by reference) and rows after it must have moved up by one. Example:
        // old [a,b,c,d] with b selected at 1 and new [a,c,d]: index 0 matches a, index 2 matches
        // old index 3, so c becomes selected.
        List newSelection = oldSelection;
        if (oldSelection.size () == 1 &&
                copy.size () > 0 && copy.size () == oldRows.size () - 1)
        {
            // With one row selected this is that row's index, which the reference check on the
            // next line confirms before the scan runs.
            int focusIndex = table.getSelectionIndex ();
            GuiUtils.assertTrue (focusIndex >= 0);
            if (oldRows.get (focusIndex) == oldSelection.get (0)) {
                boolean matchesOld = true;
                for (int i = 0, iMax = copy.size (); i < iMax; i++) {
                    if (i < focusIndex) {
                        if (oldRows.get (i) != copy.get (i)) {
                            matchesOld = false;
                            break;
                        }
                    }
                    else if (i > focusIndex) {
                        if (oldRows.get (i + 1) != copy.get (i)) {
                            matchesOld = false;
                            break;
                        }
                    }
                }
                if (matchesOld) {
                    // When the removed row was last, focusIndex equals the new size and the
                    // previous row is taken. Example: old [a,b,c] with c selected at 2 and new
                    // [a,b] selects b.
                    int newFocusIndex = focusIndex < copy.size () ? focusIndex : focusIndex - 1;
                    newSelection = Collections.singletonList (copy.get (newFocusIndex));
                }
            }
        }

        // Raising updateDepth mutes fireSelectionChanged inside the block, so selectItems does not
        // notify here; a Selection event is sent afterwards only if the selected rows really
        // differ.
        updateDepth++;
        try {
            this.rows = copy;

            // Tells packColumns to redraw the first rows and to copy each packed width into the
            // column state.
            dirty = true;
            // The table is VIRTUAL: setting the count and clearing every item makes SWT request
            // the rows again through SetData, which onSetData answers from the new list.
            table.setItemCount (copy.size ());
            table.clearAll ();

            if (autoPack)
                packColumns ();
            else if (copy.size () > 0)
                sizeColumns ();

            if (topIndex >= 0)
                table.setTopIndex (topIndex);

            // Selection is applied by row identity in the new list; rows that are no longer
            // present map to index -1 in toIndices.
            selectItems (newSelection);
        }
        finally {
            updateDepth--;
        }
        // Called after updateDepth is lowered again, so change listeners see the table in its
        // final state.
        notifyChangeListeners ();

        if (!CompareUtils.nullSafeEquals (oldSelection, getSelectedRows ())) {
            notifySelectionChanged ();
        }
    }


    /**
     * getControl, getTableControl and getTable all return the same Table, which is null before
     * setPreferredSize.
     */
    public final Control getControl () {
        return table;
    }


    public final Control getTableControl () {
        return table;
    }


    public final Table getTable () {
        return table;
    }


    public int getSelectionCount () {
        return table.getSelectionCount ();
    }


    public int[] getSelectedIndices () {
        return table.getSelectionIndices ();
    }


    public int getSelectionIndex () {
        return table.getSelectionIndex ();
    }


    /**
     * Returns -1 when nothing is selected; the loop takes the minimum rather than the first
     * element, so it does not depend on the order of getSelectionIndices.
     */
    public int getMinSelectedIndex () {
        int minSelectedIndex = -1;
        for (int selectedIndex : table.getSelectionIndices ()) {
            if (minSelectedIndex < 0)
                minSelectedIndex = selectedIndex;
            else
                minSelectedIndex = Math.min (minSelectedIndex, selectedIndex);
        }
        return minSelectedIndex;
    }


    /**
     * Null unless exactly one row is selected.
     */
    public @Nullable Object getSingleSelected () {
        if (table.getSelectionCount () != 1)
            return null;

        return rows.get (table.getSelectionIndex ());
    }


    /**
     * Snapshot in the order getSelectionIndices returns; applyRows compares such snapshots taken
     * before and after an update.
     */
    public List getSelectedRows () {
        List list = new ArrayList (table.getSelectionCount ());
        for (int index : table.getSelectionIndices ()) {
            list.add (rows.get (index));
        }
        return Collections.unmodifiableList (list);
    }


    /**
     * Columns can be added only before the widget exists; this overload makes the column visible.
     */
    public void addColumn (@NotNull ListHandler handler) {
        GuiUtils.assertTrue (table == null);
        columnModel.addColumn (handler, true);
    }


    /**
     * Adds a column with the width it starts with; the width applies when columns are not packed.
     */
    public void addColumn (@NotNull ListHandler handler, boolean visible, int width) {
        GuiUtils.assertTrue (table == null);
        columnModel.addColumn (handler, visible, width);
    }


    /**
     * Inserts a visible column at a position in the visible order, clamped to the end: with three
     * visible columns and index 10 it becomes the fourth. The handler is removed first so it
     * appears once whether or not the registry already listed it.
     */
    public void addColumnAt (@NotNull ListHandler handler, boolean visible, int index) {
        GuiUtils.assertTrue (table == null);
        columnModel.addColumn (handler, visible);
        if (!visible)
            return;
        final List order = new ArrayList (columnModel.getVisibleColumns ());
        order.remove (handler);
        order.add (Math.min (index, order.size ()), handler);
        columnModel.setVisibleColumns (order);
    }


    /**
     * Must be set before the widget is created, although applyRows and replaceRows read it again
     * on every update.
     */
    public void setAutoPack (boolean autoPack) {
        GuiUtils.assertTrue (table == null);
        this.autoPack = autoPack;
    }


    /**
     * Header visibility is applied only once, in createTable.
     */
    public void showHeader () {
        GuiUtils.assertTrue (table == null);
        headerVisible = true;
    }


    /**
     * The selection mode is a style bit, fixed when the Table is constructed.
     */
    public void enableSingleSelect () {
        GuiUtils.assertTrue (table == null);
        singleSelect = true;
    }


    /**
     * createTable then asserts exactly one column with none hidden.
     */
    public void setFixedFirstColumn () {
        GuiUtils.assertTrue (table == null);
        fixedFirstColumn = true;
    }


    /**
     * Clears resizable, so createColumn makes columns that cannot be resized and packColumns
     * redraws all rows rather than 50 before measuring.
     */
    public void disableColumnResize (boolean disableColumnResize) {
        GuiUtils.assertTrue (table == null);
        resizable = false;
    }


    public boolean isTableEnabled () {
        return table.isEnabled ();
    }


    /**
     * State listeners are called only when the enabled state actually changes.
     */
    public void setTableEnabled (boolean enabled) {
        if (table.isEnabled () == enabled)
            return;

        table.setEnabled (enabled);

        for (Object stateListener1 : stateListeners) {
            ChangeListener3 stateListener = (ChangeListener3) stateListener1;
            stateListener.onChanged ();
        }
    }


    private void createTable () {
        GuiUtils.assertTrue (this.table == null);

        // A parent whose miratra.border data is the Boolean.FALSE instance gets a borderless
        // table; any other value keeps the border. SWT.VIRTUAL is set in every case, which is why
        // rows are filled on demand by onSetData.
        int style = SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL;
        if (parent.getData ("miratra.border") == Boolean.FALSE)
            style &= ~SWT.BORDER;
        style |= SWT.VIRTUAL;
        style |= singleSelect ? SWT.SINGLE : SWT.MULTI;
        this.table = new Table (parent, style);

        // On macOS the native NSTableView behind the widget is reached by reflection to turn on
        // alternating row backgrounds; any failure is logged and the table works without them.
        if (Platform.isMacOs ()) {
            final Table table = this.table;
            try {
                Class tableClass = table.getClass ();
                Field viewField = tableClass.getField ("view");
                viewField.setAccessible (true);
                Object view = viewField.get (table);
                Class nsViewClass = tableClass.getClassLoader ().loadClass ("org.eclipse.swt.internal.cocoa.NSTableView");
                Method method = nsViewClass.getDeclaredMethod ("setUsesAlternatingRowBackgroundColors", Boolean.TYPE);
                method.invoke (view, Boolean.TRUE);
            }
            catch (Exception e) {
                log.errorException ("Could not enable alternative row background colors", e);
            }
        }


        this.table.setHeaderVisible (headerVisible);
        if (tableHelper == null) {
            tableHelper = new TableHelper (this.table);
        }

        // One listener object receives both the per-item fill and paint events and the Selection
        // events for this controller.
        final TableEventListener eventListener = new TableEventListener (this);
        this.table.addListener (SWT.SetData, eventListener);
        this.table.addListener (SWT.EraseItem, eventListener);
        this.table.addListener (SWT.MeasureItem, eventListener);
        this.table.addListener (SWT.PaintItem, eventListener);
        this.table.addListener (SWT.Selection, eventListener);

        // Only sortable tables get a TableSorter, and its comparator becomes part of the row
        // comparator that applyRows uses.
        if (sortable) {
            columnWidthStore = new TableSorter (this.table, new ResortListener (this));
            sorter = new CompositeComparator (new ColumnComparator (this), columnWidthStore.getComparator ());
        }

        // The first visible column must be left aligned; createColumn right-aligns mirrored
        // columns, so a mirrored column may not come first.
        TableColumn leftmost = null;

        for (ListHandler columnDefinition : columnModel.getColumns ()) {
            ColumnState state = columnModel.getState (columnDefinition);
            if (!state.isVisible ())
                continue;

            TableColumn column = createColumn (columnDefinition);
            if (leftmost == null) {
                leftmost = column;
                GuiUtils.assertTrue (leftmost.getAlignment () == SWT.LEFT);
            }
        }


        // The mouse listeners are added once, and only if some column, visible or hidden, is a
        // ClickableColumn; the break prevents duplicate registrations.
        for (ListHandler handler1 : columnModel.getColumns ()) {
            ListHandler candidate = handler1;
            if (candidate instanceof ClickableColumn) {
                final Listener listener = new TableMouseListener (this);
                this.table.addListener (SWT.MouseExit, listener);
                this.table.addListener (SWT.MouseMove, listener);
                this.table.addListener (SWT.MouseUp, listener);
                break;
            }
        }

        // A fixed first column requires a single column with nothing hidden, since the resize
        // listener manages only column 0.
        if (fixedFirstColumn) {
            GuiUtils.assertTrue (columnModel.getColumnCount () == 1);
            GuiUtils.assertTrue (columnModel.getHiddenCount () == 0);
            final TableColumn firstColumn = this.table.getColumn (0);
            firstColumn.setResizable (false);
            this.table.addControlListener (new ColumnResizeListener2 (this, firstColumn));
        }
        else {
            // Otherwise columns are packed right away and the popup column menu is created on the
            // shell.
            packColumns ();
            this.columnMenu = new Menu (this.table.getShell (), SWT.POP_UP);
        }

        // Date columns are attached to the widget for all defined columns, hidden ones included.
        for (ListHandler handler : columnModel.getColumns ()) {
            ListHandler handler1 = handler;
            if (handler1 instanceof AbstractDateColumn) {
                AbstractDateColumn candidate = (AbstractDateColumn) handler1;
                candidate.attachTo (this.table);
            }
        }

        // The same listener handles disposal and context-menu requests.
        final Listener listener1 = new TableMenuListener (this);
        this.table.addListener (SWT.Dispose, listener1);
        this.table.addListener (SWT.MenuDetect, listener1);

        // MOD1 is Ctrl on Windows and Linux and Command on macOS, so these give the platform's
        // select-all and copy shortcuts.
        bindKeyAction (new SelectAllAction (this), KeyStroke.of (SWT.MOD1, 'A'));
        bindKeyAction (new CopySelectionAction (this), KeyStroke.of (SWT.MOD1, 'C'));
    }


    final void notifyPending () {
        for (Object aPending : pending) {
        }
    }


    /**
     * Creates the widget; calling either overload a second time fails the assertion at the start
     * of createTable.
     */
    public void setPreferredSize (@NotNull Point size) {
        createTable ();
        ControlMetrics.setPreferredSize(table, size);
    }


    /**
     * Height is the header plus rowCount item heights: a 20-pixel header, 18-pixel items and 10
     * rows ask for 200 pixels. justify is passed as the width hint to computeSize.
     */
    public void setPreferredSize (int rowCount, int justify) {
        createTable ();

        int height = table.getHeaderHeight () + table.getItemHeight () * rowCount;
        ControlMetrics.setPreferredSize(table, table.computeSize (justify, height));
    }


    /**
     * Binds the action to double click and to Enter without modifiers.
     */
    public void addClickAction (@NotNull Action2 action) {
        bindClickAction (action, KeyStroke.of (0, '\r'));
    }


    public void bindClickAction (Action2 action, KeyStroke keyStroke) {
        table.addMouseListener (new DoubleClickAdapter (this, action));
        bindKeyAction (action, keyStroke);
    }


    /**
     * Whether the table takes the focus when its context menu is requested.
     */
    boolean focusOnMenu;

    public final void markDirty () {
        focusOnMenu = true;
    }

    public final void addSelectionListener (@NotNull ChangeNotifier2 listener) {
        selectionListeners.add (listener);
    }

    public final void addFocusListener (@NotNull FocusListener listener) {
        table.addFocusListener (listener);
    }


    /**
     * A negative index clears the selection; an index past the last row throws from List.get.
     */
    public void selectRow (int index) {
        if (index < 0) {
            selectItems (Collections.emptySet ());
            return;
        }

        selectItem (Collections.unmodifiableList (rows).get (index));
    }


    /**
     * Null clears the selection. Unlike selectItems, this path uses Table.setSelection, which
     * replaces the selection and scrolls it into view, and it does not call revealSelected.
     */
    public void selectItem (final Object item) {
        selectItemsInternal (item != null ? Collections.singleton (item) : Collections.emptyList ());
    }


    private void selectItemsInternal (@NotNull Collection items) {
        int[] indices = toIndices (items);
        if (!isSameSelection (indices)) {
            if (Platform.isWindows () && !table.getVerticalBar ().isVisible () && rows.size () > 0) {
                // show the first item while there is no vertical scroll bar
                table.showItem (table.getItem (0));
            }
            table.setSelection (indices);
            // Fired only when the indices changed, so reselecting the same rows stays silent.
            fireSelectionChanged ();
        }
    }


    /**
     * Leaves the selection alone if the same indices are already selected; otherwise replaces it,
     * moves the focus row and notifies listeners.
     */
    public void selectItems (@NotNull Collection items) {
        applySelection (items);
    }


    /**
     * A row that is already selected is only scrolled into view; otherwise it becomes the sole
     * selection and revealSelected moves the focus row there.
     */
    public void revealItem (@NotNull Object item) {
        List selectedRows = getSelectedRows ();
        if (selectedRows.contains (item)) {
            TableItem tableItem = table.getItem (indexOfRow (item));
            table.showItem (tableItem);
        }
        else {
            selectItemsInternal (Collections.singleton (item));
            revealSelected ();
        }
    }


    static @Nullable MenuPopulator getMenuProvider (@NotNull TableController controller) {
        return controller.menuProvider;
    }


    /**
     * Forgets the body menu, which the caller has disposed.
     */
    void resetState () {
        // The next menu request then finds no body menu unless setContextMenu supplies a new one.
        contextMenu = null;
    }


    /**
     * Rows the sort columns leave equal are ordered by the given comparator.
     */
    public void setComparator (@NotNull Comparator comparator) {
        // Each call adds another tie-breaker behind the existing comparator and takes effect at
        // the next applyRows. On a sortable table, createTable assigns sorter afresh, so a
        // comparator set before then is replaced.
        sorter = sorter != null ? new CompositeComparator (sorter, comparator) : comparator;
    }


    public void setContextMenu (final Menu contextMenu) {
        this.contextMenu = contextMenu;
    }


    public void installHandler (@NotNull DefaultMatcher stringMatcher) {
        ViewTypeAheadSearch.install (this, stringMatcher, true);
    }

    /**
     * For rows changed in place: their items are cleared so SetData refills them, without changing
     * the item count or re-sorting. Every row passed must already be in the list.
     */
    public void replaceRows (@NotNull Collection toClear, @Nullable Collection toSelect) {
        GuiUtils.assertTrue (rows.containsAll (toClear));
        GuiUtils.assertTrue (toSelect == null || rows.containsAll (toSelect));
        table.clear (toIndices (toClear));
        if (toSelect != null)
            selectItems (toSelect);
        if (autoPack)
            packColumns ();
        notifyChangeListeners ();
        notifyPending ();
    }

    public void addStateListener (@NotNull ChangeListener3 stateListener) {
        this.stateListeners.add (stateListener);
    }

    /**
     * Binds only the action's own keystroke, with no mouse handling.
     */
    public void addDefaultClickAction (@NotNull Action2 action) {
        bindKeyAction (action, action.getKeystroke ());
    }

    private void bindKeyAction (@NotNull Action2 action, KeyStroke keyStroke) {
        WidgetUtils.bindKeyShortcut (action, keyStroke, table);
    }

    public void focusTable () {
        table.setFocus ();
    }


    public Object getRow (int index) {
        return Collections.unmodifiableList (rows).get (index);
    }

    /**
     * Clears every virtual item so visible rows are fetched again, leaving rows and selection
     * unchanged.
     */
    public void refresh () {
        table.clearAll ();
    }


    public final void addChangeListener (Refreshable2 changeListener1)
    {
        changeListeners.add (changeListener1);
    }


    /**
     * Stored sort orders are applied with force, so IDs naming unknown columns are skipped instead
     * of throwing; on non-sortable tables they are ignored.
     */
    public void applyColumnConfig (@NotNull ColumnSettings settings) {
        columnModel.applySettings (settings);
        reapplyColumnOrder ();
        if (sortable) {
            List sortOrders = settings.getSortOrders ();
            if (!sortOrders.isEmpty ())
                restoreColumnStates (sortOrders, true);
        }
    }


    /**
     * Sort entries are recorded as column title plus direction in the sorter's priority order, or
     * null for non-sortable tables. The column ID list is the visible names followed by the hidden
     * names.
     */
    public void saveColumnConfig (@NotNull ColumnSettings settings) {
        List sortOrder = null;
        if (sortable) {
            sortOrder = new ArrayList ();
            for (TableColumn column1 : columnWidthStore.getSortedColumns ()) {
                sortOrder.add (
                        new SortEntry (
                                column1.getText (), columnWidthStore.isDescending (column1)));
            }
        }

        List cfgVisibleColumns = columnLayout.visibleColumnNames ();
        List cfgHiddenColumns = columnLayout.hiddenColumnNames ();
        List columnIds = GuiUtils.concatLists (
                cfgVisibleColumns, cfgHiddenColumns);
        settings.setState (columnIds, cfgVisibleColumns, sortOrder,
                columnModel.getColumnEntries ());

    }


    public List getColumns () {
        return new ArrayList (columnModel.getColumns ());
    }


    /**
     * Uses the widget's display order, so columns the user dragged appear where they are shown,
     * not in creation order.
     */
    public List getVisibleColumns () {
        int[] visibleOrder = table.getColumnOrder ();
        List fields = new ArrayList (visibleOrder.length);
        for (int physicalIndex : visibleOrder)
            fields.add (getColumnDefinition (table.getColumn (physicalIndex)));
        return Collections.unmodifiableList (fields);
    }


    public void setColumns (final @NotNull List list) {
        columnModel.setVisibleColumns (list);
        reapplyColumnOrder ();
    }


    /**
     * Needs a sortable table; unlike applyColumnConfig, a title naming no known column throws
     * WrappedRuntimeException. Columns are repacked afterwards.
     */
    public void applyColumnStates (final @NotNull SortEntry... sorting)
    {
        restoreColumnStates (Arrays.asList (sorting), false);
        packColumns ();
    }


    /**
     * Selects all items in the table.
     */
    public void selectAll () {
        // nothing to do if all items are already selected
        if (table.getSelectionCount () == table.getItemCount ())
            return;

        table.selectAll ();

        // notify the selection listeners explicitly
        table.notifyListeners (SWT.Selection, null);
    }

    public boolean isDisposed () {
        return table.isDisposed ();
    }


    /**
     * Nesting counter shared by beginUpdate, endUpdate and applyRows; while it is positive,
     * fireSelectionChanged does nothing, so the begin and end calls must be balanced.
     */
    private int updateDepth;

    public final void beginUpdate () {
        GuiUtils.assertTrue (updateDepth < Integer.MAX_VALUE);
        updateDepth++;
    }


    public final void endUpdate () {
        GuiUtils.assertTrue (updateDepth > 0);
        updateDepth--;
    }


    /**
     * Sends an SWT.Selection event with no event data to the widget's listeners, including the
     * TableEventListener registered in createTable.
     */
    public final void notifySelectionChanged () {
        table.notifyListeners (SWT.Selection, null);
    }


    /**
     * Builds tab-separated text, one line per selected row, from each visible column's formatValue
     * in display order. A blank value in the last column is dropped along with its tab, so the
     * values a, b and a blank give "a\tb\n".
     */
    public final void copySelection () {
        List selected = getSelectedRows ();
        if (selected.isEmpty ())
            return;

        final StringBuilder sb = new StringBuilder ();
        final List columns = getVisibleColumns ();
        for (Object rowObject : selected) {
            int index = 0;
            int columnCount = columns.size ();
            for (Object column1 : columns) {
                ListHandler column = (ListHandler) column1;

                final String label = column.formatValue (rowObject);
                final boolean skip = label.trim ().isEmpty ();
                if (skip && index == columnCount - 1)
                    continue;

                if (index > 0)
                    sb.append ('\t');
                sb.append (label);

                index++;
            }
            sb.append ('\n');
        }

        final Display display = table.getDisplay ();
        WidgetUtils.copyToClipboard (sb.toString (), display);
    }


    public final void setBackground (Color color) {
        table.setBackground (color);
    }


    /**
     * Shows the rows that are not excluded in the given foreground colour; null shows them
     * normally.
     */
    public final void setHighlightColor (@Nullable Color color) {
        // Clearing all items makes the new colour apply as rows are refilled; before the widget
        // exists the colour is only stored.
        highlightColor = color;
        if (table != null)
            table.clearAll ();
    }

    final @Nullable Color getHighlightColor () {
        return highlightColor;
    }

    /**
     * True for every row not passed as excluded while a colour is set.
     */
    final boolean isHighlighted (Object row) {
        return highlightColor != null && !isExcluded (row);
    }

    final boolean isExcluded (Object row) {
        return excludedRows.contains (row);
    }


    /**
     * The display's system gray, not the table's own background.
     */
    final @NotNull Color getSystemBackground () {
        final Display display = table.getDisplay ();
        return display.getSystemColor (SWT.COLOR_GRAY);
    }


    public void enableDrag (final int operations, final Transfer[] transfers, final DragSourceAdapter listener) {
        DragSource source = new DragSource (table, operations);
        source.setTransfer (transfers);
        source.addDragListener (listener);
    }


    /**
     * Returns the row and cell bounds under a point when it lies inside the given column's cell;
     * null for empty space or for a point in another cell of that row. columnIndex must be a valid
     * physical column index.
     */
    public @Nullable DigestAlgorithm getCellAt (final @NotNull Point point, final int columnIndex) {
        TableItem item = table.getItem (point);
        if (item == null)
            return null;

        GuiUtils.assertTrue (GuiUtils.isBetween (0, columnIndex, table.getColumnCount () - 1));
        Rectangle bounds = item.getBounds (columnIndex);
        if (!bounds.contains (point))
            return null;

        int itemIndex = table.indexOf (item);
        return new DigestAlgorithm (rows.get (itemIndex), bounds);
    }


    /**
     * Physical index means creation order among the widget columns, not display order.
     */
    final @Nullable ListHandler getColumnDefinitionAt (int physicalIndex) {
        TableColumn column = table.getColumn (physicalIndex);
        return getColumnDefinition (column);
    }


    private static @NotNull Object getItemData (TableItem item) {
        return item.getData ();
    }


    /**
     * Brings the widget columns in line with the registry's visible list. Mapping values are
     * physical indices: surviving columns keep their position in getColumns and new columns take
     * the next numbers, because SWT appends them. Example: widget columns [A,C] and order [C,B,A]
     * give A=0, C=1, B=2 and column order [1,2,0].
     */
    private void reapplyColumnOrder () {
        // Redraw stays off for the whole rebuild and is restored in the finally block even if a
        // step throws.
        setRedrawing (false);
        try {
            List order = columnModel.getVisibleColumns ();

            // Dispose columns which are no longer in the order
            List deleted = new ArrayList ();
            for (TableColumn column1 : table.getColumns ()) {
                TableColumn column = column1;
                ListHandler columnDefinition = getColumnDefinition (column);
                if (!order.contains (columnDefinition)) {
                    deleted.add (column);
                }
            }

            // Columns are removed from the sorter before disposal so it no longer sorts by them.
            if (columnWidthStore != null) {
                columnWidthStore.removeColumns (deleted);
            }

            for (Object aDeleted : deleted) {
                TableColumn column1 = (TableColumn) aDeleted;
                column1.dispose ();
            }

            // Create new columns
            Map mapping = new HashMap ();
            for (TableColumn column1 : table.getColumns ()) {
                TableColumn column = column1;
                ListHandler columnDefinition = getColumnDefinition (column);
                mapping.put (columnDefinition, mapping.size ());
            }

            boolean redraw = false;
            for (Object aOrder : order) {
                ListHandler columnDefinition = (ListHandler) aOrder;
                if (!mapping.containsKey (columnDefinition)) {

                    createColumn (columnDefinition);
                    redraw = true;
                    mapping.put (columnDefinition, mapping.size ());
                }
            }

            int index = 0;
            int[] physicalOrder = new int[order.size ()];
            for (Object aOrder : order) {
                ListHandler columnDefinition = (ListHandler) aOrder;
                physicalOrder[index] = (Integer) mapping.get (columnDefinition);
                index++;
            }
            table.setColumnOrder (physicalOrder);

            // New columns have empty cells until the items are refilled through SetData.
            if (redraw) {
                table.clearAll ();
            }

            sizeColumns ();
        }
        finally {
            setRedrawing (true);
        }
    }


    /**
     * Clears the current sorting, then adds each entry by title in turn, so list order sets sort
     * priority. A title that resolves to a hidden column, which has no widget, is skipped; an
     * unknown title throws unless force is true.
     */
    private void restoreColumnStates (
            final @NotNull List order,
            boolean force)
    {
        GuiUtils.requireNotNull (columnWidthStore);

        final Map idToColumn = mapColumns ();
        columnWidthStore.clearSorting ();
        for (Object orderAt1 : order) {
            SortEntry orderAt = (SortEntry) orderAt1;

            ListHandler customCol = findColumn (orderAt.getId ());
            if (customCol == null) {
                if (!force)
                    throw new WrappedRuntimeException ("unknown column ID " + orderAt.getId ());

                // ignore missing columns when force = true
                continue;
            }

            TableColumn column = (TableColumn) idToColumn.get (customCol);
            if (column != null) {
                columnWidthStore.sortBy (column, orderAt.isDescending ());
            }
        }
        columnWidthStore.applySort ();
    }


    /**
     * Sorts the passed array in place and compares sorted arrays, so order is ignored while
     * duplicates still count: two references to one row give two indices and never match a single
     * selection.
     */
    private boolean isSameSelection (final @NotNull int[] indices) {
        Arrays.sort (indices);
        int[] selectedIndices = table.getSelectionIndices ();
        if (selectedIndices.length != indices.length)
            return false;

        Arrays.sort (selectedIndices);
        return Arrays.equals (indices, selectedIndices);
    }


    /**
     * deselectAll plus select replaces the selection without the scrolling that setSelection does;
     * revealSelected then moves the focus row.
     */
    private void applySelection (
            final @NotNull Collection items)
    {
        int[] indices = toIndices (items);
        if (isSameSelection (indices))
            return;

        table.deselectAll ();
        table.select (indices);
        revealSelected ();

        fireSelectionChanged ();
    }



    /**
     * Acts only where the reflective setFocusIndex was found, that is on Windows. Moves the
     * keyboard focus item to the selection index; on a failed call it logs and clears the static
     * handle, disabling this for all instances.
     */
    private void revealSelected () {
        if (setFocusIndexMethod == null)
            return;

        int focusIndex = table.getSelectionIndex ();
        // focusIndex == -1 if there is no selection
        if (focusIndex < 0)
            return;

        try {
            setFocusIndexMethod.invoke (table, focusIndex);
        }
        catch (IllegalAccessException | InvocationTargetException e) {
            log.warnException (e.getMessage (), e);
            setFocusIndexMethod = null;
        }
    }


    /**
     * createColumn stores each column's definition under this key; requireNotNull rejects any
     * column created without it.
     */
    private static @NotNull ListHandler getColumnDefinition (
            @NotNull TableColumn column)
    {
        return (ListHandler) GuiUtils.requireNotNull (
                column.getData ("miratra.columnDefinition"));
    }


    /**
     * Maps definitions to widget columns; hidden columns have no widget and so no entry.
     */
    private Map mapColumns () {
        Map idToColumn = new HashMap ();
        for (TableColumn column1 : table.getColumns ()) {
            TableColumn column = column1;
            idToColumn.put (getColumnDefinition (column), column);
        }
        return idToColumn;
    }


    /**
     * Titles serve as column IDs in SortEntry and settings; the first column with an equal title
     * wins, hidden columns included.
     */
    private @Nullable ListHandler findColumn (@NotNull String title) {
        for (Object columnObject : columnModel.getColumns ()) {
            final ListHandler column = (ListHandler) columnObject;
            if (title.equals (column.getTitle ()))
                return column;
        }
        return null;
    }


    boolean dirty;


    /**
     * Called after applyRows and replaceRows; each listener's refresh runs in registration order.
     */
    void notifyChangeListeners () {
        for (Object changeListener1 : changeListeners) {
            Refreshable2 changeListener2 = (Refreshable2) changeListener1;
            changeListener2.refresh ();
        }
    }


    /**
     * Creates a new column in the list.
     *
     * @param column column definition
     * @return the widget
     */
    private @NotNull TableColumn createColumn (@NotNull ListHandler column)
    {
        // Mirrored columns are right aligned. A column is resizable only if the table allows it
        // and the definition is editable.
        final TableColumn widget = new TableColumn (
                table,
                column.isMirrored () ? SWT.RIGHT : SWT.LEFT);
        widget.setText (column.getTitle ());
        widget.setData ("miratra.columnDefinition", column);
        widget.setMoveable (movable);
        widget.setResizable (resizable && column.isEditable ());

        column.onAdded (this);

        final ColumnResizeListener listener = new ColumnResizeListener (this, column, widget);
        widget.addListener (SWT.Resize, listener);
        widget.addListener (SWT.Dispose, listener);

        // Only columns with a RowComparator are registered with the sorter, so the others cannot
        // sort the rows.
        if (columnWidthStore != null) {
            final RowComparator comparator = column.getRowComparator ();
            if (comparator != null) {
                columnWidthStore.addColumn (widget, comparator);
            }
        }
        return widget;
    }


    /**
     * Returns the physical index of the cell containing the location, or -1 when none does.
     */
    private int columnAt (@NotNull TableItem item, @NotNull Point location) {
        int columnCount = table.getColumnCount ();
        for (int i = 0; i < columnCount; i++) {
            Rectangle columnBounds = item.getBounds (i);
            if (columnBounds.contains (location)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Check-box columns get no menu entry; the title must name a known column or requireNotNull
     * fails.
     */
    private void addMenuItem (
            final String title, final boolean visible,
            final SelectionListener listener)
    {
        ListHandler customColumn = (ListHandler) GuiUtils.requireNotNull (findColumn (title));
        if (customColumn instanceof AbstractCheckBoxColumn) {
            return;
        }
        MenuItem item = new MenuItem (columnMenu, SWT.CHECK);
        item.setText (title);
        item.setSelection (visible);
        item.addSelectionListener (listener);
    }


    /**
     * Adjust the width of the columns to fit their contents.
     */
    final void packColumns () {
        // With a fixed first column the resize listener owns its width, so nothing is packed here.
        if (fixedFirstColumn)
            return;
        // When dirty, the first rows are redrawn before measuring: 50 rows when columns are
        // resizable, all rows otherwise, capped by the row count in redrawVisible.
        if (dirty) {
            int rows;
            if (resizable) {
                rows = 50;
            }
            else {
                rows = this.getRowCount ();
            }
            redrawVisible (rows);
        }
        setRedrawing (false);
        try {
            boolean padding = true;
            for (TableColumn column : table.getColumns ()) {
                column.pack ();
                int width = column.getWidth ();

                // pad the first column on Linux
                if (padding && Platform.isLinux ()) {
                    width += 5;
                    column.setWidth (width);
                }

                // When dirty, the packed width is stored so later calls to sizeColumns reuse it
                // instead of packing again.
                if (dirty) {
                    ListHandler definition = getColumnDefinition (column);
                    columnModel.getState (definition).setWidth (width);
                }

                padding = false;
            }
        }
        finally {
            setRedrawing (true);
        }
    }


    /**
     * Reuses stored widths; columns without one, and check-box columns always, are packed and the
     * result stored. On Linux, text columns keep the larger of their old and packed widths, and
     * anything under 5 becomes 50: old 120 and packed 80 stay at 120, old 0 and packed 3 become
     * 50.
     */
    private void sizeColumns () {
        redrawVisible (50);
        for (TableColumn column : table.getColumns ()) {
            ListHandler definition = getColumnDefinition (column);
            ColumnState state = columnModel.getState (definition);
            Integer width = state.getWidth ();
            if (width == null || definition instanceof AbstractCheckBoxColumn) {
                int oldWidth = column.getWidth ();
                column.pack ();
                int autoWidth = column.getWidth ();
                if (Platform.isLinux () && definition instanceof AbstractTextColumn) {
                    int packedWidth = autoWidth;
                    autoWidth = Math.max (oldWidth, packedWidth);
                    if (autoWidth < 5)
                        autoWidth = 50;
                    if (packedWidth != autoWidth) {
                        column.setWidth (autoWidth);
                    }
                }
                if (log.isDebugEnabled ())
                    log.debug (definition.getTitle () + " : " + autoWidth);

                width = autoWidth;
                state.setWidth (width);
            }
            else {
                column.setWidth (width);
            }
        }
    }


    /**
     * Request a repaint on the visible rows; {@code count} rows are used
     * while the client area is empty.
     *
     * @param count the number of rows to be redrawn
     */
    private void redrawVisible (final int count) {
        // Redraws as many rows as fit the client area, rounded up: a 205-pixel area with 20-pixel
        // items gives 11. count is used only while the area or item height is zero, and the result
        // never exceeds the row count.
        final List list = Collections.unmodifiableList (rows);
        int itemHeight = table.getItemHeight ();
        Rectangle rect = table.getClientArea ();
        int rows = count;
        if (rect.width > 0 && rect.height > 0 && itemHeight > 0)
            rows = (rect.height + itemHeight - 1) / itemHeight;

        rows = Math.min (rows, list.size ());
        for (int i = 0; i < rows; i++) {
            TableItem item = table.getItem (i);
            Rectangle bounds = item.getBounds ();
            table.redraw (bounds.x, bounds.y, bounds.width, bounds.height, true);
        }
    }


    /**
     * Nested calls collapse: for false, false, true, true only the first false and the last true
     * reach the widget.
     */
    private void setRedrawing (boolean redraw) {
        if (redraw) {
            GuiUtils.assertTrue (redrawDepth > 0);
            redrawDepth--;
            if (redrawDepth > 0)
                return;
        }
        else {
            redrawDepth++;
            if (redrawDepth > 1)
                return;
        }
        table.setRedraw (redraw);
    }


    /**
     * Notifies the selection changed listeners (if currently not in update mode).
     */
    final void fireSelectionChanged () {
        // Iterates over a copy so listeners may add or remove listeners while being called.
        if (updateDepth > 0)
            return;

        for (ChangeNotifier2 selectionListener : new ArrayList<ChangeNotifier2> (selectionListeners)) {
            selectionListener.onChange ();
        }
    }


    /**
     * Translates the list of rows to a list of table item indices.
     *
     * @param items the list of rows
     * @return the list of int
     */
    private int[] toIndices (final Collection items) {
        // Each entry is the first equal row's index, or -1 when the row is absent.
        int[] indices = new int[items.size ()];
        int index = 0;
        for (Object item : items) {
            indices[index++] = indexOfRow (item);
        }
        return indices;
    }


    private int indexOfRow (
            final Object item)
    {
        return rows.indexOf (item);
    }


    /**
     * Fills a virtual table item with its row and lets every column update its cell.
     */
    void onSetData (Event event) {
        // Here event.index is a row index; indices outside the current rows are ignored. The row
        // is stored as item data, then each column fills its cell using its physical index, and
        // the item's area is redrawn.
        int index = event.index;
        if (index >= 0 && index < rows.size ()) {
            TableItem item = (TableItem) event.item;
            Object row = GuiUtils.requireNotNull (rows.get (index));
            item.setData (row);
            for (TableColumn column : table.getColumns ()) {
                int columnIndex = table.indexOf (column);
                getColumnDefinition (column).fillItem (item, columnIndex, row);
            }
            Rectangle bounds = item.getBounds ();
            table.redraw (bounds.x, bounds.y, bounds.width, bounds.height, true);
        }
    }


    /**
     * For EraseItem, MeasureItem and PaintItem, SWT puts the column index in event.index, so each
     * event goes to the definition of that physical column.
     */
    void onEraseItem (Event event) {
        getColumnDefinitionAt (event.index).onMouseDown (event);
    }


    /**
     * Ignores column indices outside the current column count.
     */
    void onMeasureItem (Event event) {
        int index = event.index;
        int columnCount = table.getColumnCount ();
        if (index >= 0 && index < columnCount) {
            Object row = getItemData ((TableItem) event.item);
            getColumnDefinitionAt (index).onSelect (event, row);
        }
    }


    void onPaintItem (Event event) {
        Object row = getItemData ((TableItem) event.item);
        getColumnDefinitionAt (event.index).onActivate (event, row);
    }


    /**
     * Returns the click target of a clickable column at the given table location, or null.
     */
    @Nullable Object getClickTargetAt (int x, int y) {
        // The column sees the point relative to its cell: a click at (130,45) in a cell starting
        // at (100,40) passes (30,5). Null when no row, column or target is found, or the column is
        // not clickable.
        Point point = new Point (x, y);
        TableItem item = table.getItem (point);
        TableColumn[] columns;
        int columnIndex;
        ListHandler definition;
        if (item != null && (columns = table.getColumns ()).length != 0
                && (columnIndex = columnAt (item, point)) >= 0
                && (definition = getColumnDefinition (columns[columnIndex])) instanceof ClickableColumn) {
            ClickableColumn clickable = (ClickableColumn) definition;
            Object row = getItemData (item);
            Rectangle bounds = item.getBounds (columnIndex);
            Object target = clickable.getClickTarget (row, new Point (x - bounds.x, y - bounds.y));
            if (target != null)
                return target;
        }
        return null;
    }


    /**
     * Rebuilds the column menu with the visible and hidden columns.
     */
    void fillColumnMenu () {
        // Old items are disposed and rebuilt each time: visible columns checked, then hidden ones
        // unchecked, plus a copy entry only while rows are selected.
        if (columnMenu == null)
            return;

        for (MenuItem item : columnMenu.getItems ()) {
            item.dispose ();
        }

        final ColumnVisibilityListener listener = new ColumnVisibilityListener (this);
        for (Object title : columnLayout.visibleColumnNames ()) {
            addMenuItem ((String) title, true, listener);
        }
        for (Object title : columnLayout.hiddenColumnNames ()) {
            addMenuItem ((String) title, false, listener);
        }

        if (table.getSelectionCount () > 0) {
            new MenuItem (columnMenu, SWT.SEPARATOR);
            MenuItem item = new MenuItem (columnMenu, SWT.PUSH);
            item.setText ("Copy Selection in Column");
            item.addSelectionListener (new ColumnCopyListener (this));
        }
    }


    /**
     * Compares definitions by reference; returns null for a hidden column, which has no widget.
     */
    @Nullable TableColumn findColumnWidget (@NotNull ListHandler definition) {
        for (TableColumn column : table.getColumns ()) {
            if (getColumnDefinition (column) == definition)
                return column;
        }
        return null;
    }
}
