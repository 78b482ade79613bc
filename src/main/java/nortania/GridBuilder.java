/*
 * Lays out the children of one SWT composite as a table. Callers first define rows and columns,
 * each with a minimum size and a stretch mode, and then place controls or nested grids into cells
 * by row, column and span. forComposite installs a CachingLayout that wraps the grid. Both
 * computeSize and layoutArea size each row and column from the single-cell items registered in it,
 * widen groups for cells spanning several, and add the outer margins. layoutArea then hands
 * leftover space to growing groups and recurses into nested grids, which share the parent
 * composite. refresh throws if any child of the composite was never placed.
 */
package nortania;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.ControlMetrics;
import com.miratra.sync.gui.LayoutMetrics;
import com.miratra.sync.gui.Padding;
import com.miratra.sync.gui.SwtUi;

public final class GridBuilder {
	private static final AppLogger LAYOUT_KEY = LogManager.getLogger("q.layout.tableGrid");
	/**
	 * Measurers that pick one axis of a Point, so the same sizing code serves both columns and
	 * rows.
	 */
	private static final PointMeasure WIDTH = new WidthSizer();
	private static final PointMeasure HEIGHT = new HeightMeasure();

	/**
	 * LayoutGroup2 specs in index order; the index returned by each add method is the position
	 * used by place calls.
	 */
	private final List columns;
	private final List rows;
	/**
	 * Controls placed directly in this grid, in placement order; nested grids are kept in
	 * nestedGrids instead.
	 */
	private final List children;
	private final Composite composite;
	/**
	 * When true, measureSpec skips invisible controls, so a column or row holding only hidden
	 * controls measures as zero.
	 */
	private final boolean ignoreInvisible;
	/**
	 * Maps each nested grid to its cell data; starts as the shared empty map and is replaced by a
	 * HashMap on the first placeGrid call.
	 */
	private Map nestedGrids;

	/**
	 * Fills the parent of the control with a one-cell grid holding only that control.
	 */
	public static void addControl(Control control) {
		GridBuilder layout = GridBuilder.forComposite(control.getParent());
		layout.addColumn();
		layout.addRow();
		layout.place(control, 0, 0);
	}

	/**
	 * Builds a three-column grid: label, tiny gap, then a growing column. The gap column is needed
	 * because placePair puts the main control two columns after the label.
	 */
	public static void addPair(LabeledControl control) {
		GridBuilder layout = GridBuilder.forComposite(control.getPrimaryControl().getParent());
		layout.addColumn();
		layout.addTinyGapColumn();
		layout.addGrowColumn();
		layout.addRow();
		layout.placePair(control, 0, 0);
	}

	public static GridBuilder forComposite(Composite composite) {
		return forComposite(composite, false);
	}

	/**
	 * In debug mode an existing layout on the composite raises an error rather than being silently
	 * replaced.
	 */
	public static GridBuilder forComposite(Composite composite, boolean ignoreInvisible) {
		SwtUi.checkSwtThread();
		GridBuilder layout = new GridBuilder(composite, ignoreInvisible);
		if (DebugUtils.debugEnabled && composite.getLayout() != null) {
			throw new WrappedRuntimeException();
		}
		composite.setLayout(new CachingLayout(layout));
		return layout;
	}

	public GridBuilder(Composite composite) {
		this(composite, false);
	}

	private GridBuilder(Composite parent, boolean ignoreInvisible) {
		columns = new ArrayList();
		rows = new ArrayList();
		children = new ArrayList();
		nestedGrids = Collections.emptyMap();

		composite = parent;
		this.ignoreInvisible = ignoreInvisible;
	}

	/**
	 * Returns -1 while no rows have been added.
	 */
	public final int lastRowIndex() {
		return rows.size() - 1;
	}

	public final int addRow() {
		return addRow(0);
	}

	public final int addRow(int minSize) {
		return addRow(minSize, null);
	}

	public final int addRow(int minSize, ItemList listener) {
		return addRowSpec(minSize, StretchMode.NO_STRETCH, listener);
	}

	public final int addGrowRow() {
		return addGrowRow(0);
	}

	public final int addGrowRow(int minSize) {
		return addRowSpec(minSize, StretchMode.STRETCH_ON_RESIZE, null);
	}

	public final int addShrinkRow() {
		return addShrinkRow(0);
	}

	public final int addShrinkRow(int minSize) {
		return addRowSpec(minSize, StretchMode.STRETCH_IF_REQUIRED, null);
	}

	public final int addSmallGapRow() {
		return addRow(LayoutMetrics.getInstance().getSmallGap());
	}

	public final int addWideMarginRow() {
		return addRow(LayoutMetrics.getInstance().getWideMargin());
	}

	public final int addColumn() {
		return addColumn(0);
	}

	public final int addColumn(int minSize) {
		return addColumn(minSize, null);
	}

	public final int addColumn(int minSize, ItemList listener) {
		return addColumnSpec(minSize, StretchMode.NO_STRETCH, listener);
	}

	public final int addGrowColumn() {
		return addGrowColumn(0);
	}

	public final int addGrowColumn(int minSize) {
		return addGrowColumn(minSize, null);
	}

	public final int addGrowColumn(int minSize, ItemList listener) {
		return addColumnSpec(minSize, StretchMode.STRETCH_ON_RESIZE, listener);
	}

	public final int addShrinkColumn() {
		return addShrinkColumn(0);
	}

	public final int addShrinkColumn(int minSize) {
		return addShrinkColumn(minSize, null);
	}

	public final int addShrinkColumn(int minSize, ItemList listener) {
		return addColumnSpec(minSize, StretchMode.STRETCH_IF_REQUIRED, listener);
	}

	public final int addLargeGapColumn() {
		return addColumn(LayoutMetrics.getInstance().getLargeGap());
	}

	public final int addTinyGapColumn() {
		return addColumn(LayoutMetrics.getInstance().getTinyGap());
	}

	public final int addSectionMarginShrinkColumn() {
		return addShrinkColumn(LayoutMetrics.getInstance().getSectionMargin());
	}

	/**
	 * Places a control in a single cell with all four flags set to true.
	 */
	public final void place(Control control, int startRow, int startColumn) {
		this.place(control, startRow, startColumn, 1, 1, true, true, true, true);
	}

	public final void place(Control control, int startRow, int startColumn, int rowSpan, int columnSpan) {
		this.place(control, startRow, startColumn, rowSpan, columnSpan, true, true, true, true);
	}

	public final void place(Control control, int startRow, int startColumn, boolean alignX, boolean alignY, boolean growX, boolean growY) {
		this.place(control, startRow, startColumn, 1, 1, alignX, alignY, false, growY);
	}

	/**
	 * A control may be placed only once, because its layout data must still be null, and only in
	 * this grid's own composite.
	 */
	public final void place(Control control, int startRow, int startColumn, int rowSpan, int columnSpan, boolean alignX, boolean alignY, boolean growX, boolean growY) {
		SwtUi.checkSwtThread();
		GuiUtils.assertTrue(control.getParent() == this.composite);
		GuiUtils.assertTrue(control.getLayoutData() == null);
		// Placement indexes must fall inside the grid already defined. For example, with 3
		// columns, startColumn 2 and columnSpan 2 need 4 columns and fail.
		if (startColumn + columnSpan > this.columns.size()) {
			throw new WrappedRuntimeException("Not enough columns defined. Available: " + this.columns.size() + ", required: " + (startColumn + columnSpan));
		}
		if (startRow + rowSpan > this.rows.size()) {
			throw new WrappedRuntimeException("Not enough rows defined. Available: " + this.rows.size() + ", required: " + (startRow + rowSpan));
		}

		// Only single-cell items join a group, so that group's measured size comes from them;
		// items spanning several groups are folded in later by distributeSpace.
		if (columnSpan == 1) {
			this.columnSpec(startColumn).addComponent(control);
		}

		if (rowSpan == 1) {
			this.rowSpec(startRow).addComponent(control);
		}

		// The control is added to children whatever its span, so layoutArea positions it even when
		// it is in no group.
		this.children.add(control);
		control.setLayoutData(new CellLayout(startRow, startColumn, rowSpan, columnSpan, alignX, alignY, growX, growY));
	}

	public final void placePair(LabeledControl control, int startRow, int startColumn) {
		this.placePair(control, startRow, startColumn, 1, 1);
	}

	/**
	 * The primary control always takes one cell at startColumn. The main control goes at
	 * startColumn + 2, and its flags depend on whether it spans more than one row.
	 */
	public final void placePair(LabeledControl control, int startRow, int startColumn, int rowSpan, int columnSpan) {
		boolean growY = control.hasChanges();
		this.place(control.getPrimaryControl(), startRow, startColumn, 1, 1, false, true, false, true);
		this.place(control.getMainControl(), startRow, startColumn + 2, rowSpan, columnSpan, rowSpan > 1, true, rowSpan > 1, growY);
	}

	public final void placeWrapper(CheckBoxEditor wrapper, int startRow, int startColumn) {
		this.placeWrapper(wrapper, startRow, startColumn, 1, 1);
	}

	public final void placeWrapper(CheckBoxEditor wrapper, int startRow, int startColumn, int rowSpan, int columnSpan) {
		this.place(wrapper.getMainControl(), startRow, startColumn, 1, columnSpan, true, true, true, false);
	}

	public final void placeWrapper(CheckBoxField control, int startRow, int startColumn, int rowSpan, int columnSpan) {
		this.place(control.getMainControl(), startRow, startColumn, 1, columnSpan, true, true, true, false);
	}

	public final void placeLabel(String label, int startRow, int startColumn) {
		this.placeLabel(label, startRow, startColumn, 1, 1);
	}

	/**
	 * Builds a small nested grid on the same composite, with the text label, a large gap and a
	 * horizontal separator filling the growing column, and places it across columnSpan columns of
	 * one row.
	 */
	public final void placeLabel(String label, int startRow, int startColumn, int rowSpan, int columnSpan) {
		Label labelControl = ClientAreaWrapper.createTextLabel(label, this.composite);
		Label decorationLabel = new Label(this.composite, SWT.SEPARATOR | SWT.HORIZONTAL);

		GridBuilder layout = new GridBuilder(composite);
		layout.addColumn();
		layout.addLargeGapColumn();
		layout.addGrowColumn();
		layout.addRow();
		layout.place(labelControl, 0, 0);
		layout.place(decorationLabel, 0, 2, false, true, false, true);

		placeGrid(layout, startRow, startColumn, 1, columnSpan);
	}

	public final void placeGrid(GridBuilder subLayout, int startRow, int startColumn, int rowSpan, int columnSpan) {
		this.placeGrid(subLayout, startRow, startColumn, rowSpan, columnSpan, true, true, true, true);
	}

	/**
	 * A nested grid must use this grid's composite and may be placed only once, as the assertion
	 * against nestedGrids checks.
	 */
	public final void placeGrid(GridBuilder subLayout, int startRow, int startColumn, int rowSpan, int columnSpan, boolean alignX, boolean alignY, boolean growX, boolean growY) {
		SwtUi.checkSwtThread();
		GuiUtils.assertTrue(subLayout.composite == this.composite);
		GuiUtils.assertTrue(this.nestedGrids.get(subLayout) == null);
		if (startColumn + columnSpan > this.columns.size()) {
			throw new WrappedRuntimeException("Not enough columns defined. Available: " + this.columns.size() + ", required: " + (startColumn + columnSpan));
		}
		if (startRow + rowSpan > this.rows.size()) {
			throw new WrappedRuntimeException("Not enough rows defined. Available: " + this.rows.size() + ", required: " + (startRow + rowSpan));
		}

		if (columnSpan == 1) {
			this.columnSpec(startColumn).addSubLayout(subLayout);
		}

		if (rowSpan == 1) {
			this.rowSpec(startRow).addSubLayout(subLayout);
		}

		// The initial empty map cannot take entries, so it is swapped for a HashMap before the
		// first put.
		if (this.nestedGrids.isEmpty()) {
			this.nestedGrids = new HashMap();
		}

		CellLayout data = new CellLayout(startRow, startColumn, rowSpan, columnSpan, true, true, growX, growY);
		this.nestedGrids.put(subLayout, data);
	}

	/**
	 * Reorders the composite's tab list with the ControlOrder comparator built from this grid and
	 * writes the result back.
	 */
	public final void sortTabList() {
		Control[] controls = this.composite.getTabList();
		Arrays.sort(controls, new ControlOrder(this));
		this.composite.setTabList(controls);
	}

	/**
	 * Starts from per-group sizes, widens groups for every spanning control and nested grid, then
	 * adds the outer margins. For example, columns [40, 60], rows [20] and left and right margins
	 * of 5 give a width of 110 and a height of 20.
	 */
	final Point computeSize() {
		int[] columnSizes = this.measureSpecs(this.columns, WIDTH);
		int[] rowSizes = this.measureSpecs(this.rows, HEIGHT);

		for (Control control : (List<Control>) this.children) {
			CellLayout cellData = layoutDataOf(control);
			int columnSpan = cellData.getWidth();
			if (columnSpan > 1) {
				distributeSpace(WIDTH.measureHeight(preferredLocation(control)), this.columns, cellData.getColumn(), columnSpan, columnSizes);
			}

			int rowSpan = cellData.getHeight();
			if (rowSpan > 1) {
				distributeSpace(HEIGHT.measureHeight(preferredLocation(control)), this.rows, cellData.getRow(), rowSpan, rowSizes);
			}
		}

		for (Map.Entry entry : (Set<Map.Entry>) this.nestedGrids.entrySet()) {
			CellLayout cellData = (CellLayout) entry.getValue();
			int columnSpan = cellData.getWidth();
			if (columnSpan > 1) {
				distributeSpace(WIDTH.measureHeight(cellData.getCachedLocation()), this.columns, cellData.getColumn(), columnSpan, columnSizes);
			}

			int rowSpan = cellData.getHeight();
			if (rowSpan > 1) {
				distributeSpace(HEIGHT.measureHeight(cellData.getCachedLocation()), this.rows, cellData.getRow(), rowSpan, rowSizes);
			}
		}

		Padding padding = this.computeMargins();
		return new Point(sum(columnSizes) + padding.left + padding.right, sum(rowSizes) + padding.top + padding.bottom);
	}

	// Outer margins: the largest margin of the controls touching each edge of the grid.
	private Padding computeMargins() {
		int totalLeft = 0;
		int totalTop = 0;
		int totalRight = 0;
		int totalBottom = 0;
		for (Control child : (List<Control>) this.children) {
			CellLayout layoutData = layoutDataOf(child);
			Padding padding = ControlMetrics.marginsOf(child);
			int firstColumn = layoutData.getColumn();
			int spanColumns = layoutData.getWidth();
			if (firstColumn == 0) {
				totalLeft = Math.max(totalLeft, padding.left);
			}

			if (firstColumn + spanColumns == this.columns.size()) {
				totalRight = Math.max(totalRight, padding.right);
			}

			int firstRow = layoutData.getRow();
			int spanRows = layoutData.getHeight();
			if (firstRow == 0) {
				totalTop = Math.max(totalTop, padding.top);
			}

			if (firstRow + spanRows == this.rows.size()) {
				totalBottom = Math.max(totalBottom, padding.bottom);
			}
		}

		return new Padding(totalLeft, totalTop, totalRight, totalBottom);
	}

	/**
	 * Follows the same steps as computeSize, one axis at a time. After spans are accounted for,
	 * leftover content space goes to growing groups, and sizes become cumulative edge offsets
	 * starting at the content origin.
	 */
	final void layoutArea(int xOffset, int yOffset, int areaWidth, int areaHeight) {
		Padding margins = this.computeMargins();
		int contentX = xOffset + margins.left;
		int contentY = yOffset + margins.top;
		int contentWidth = areaWidth - (margins.left + margins.right);
		int contentHeight = areaHeight - (margins.top + margins.bottom);
		int[] columnOffsets = measureSpecs(columns, WIDTH);

		for (Control control : (List<Control>) this.children) {
			CellLayout cellData = layoutDataOf(control);
			int controlSize = cellData.getWidth();
			if (controlSize > 1) {
				distributeSpace(WIDTH.measureHeight(preferredLocation(control)), this.columns, cellData.getColumn(), controlSize, columnOffsets);
			}
		}

		for (Map.Entry entry : (Set<Map.Entry>) this.nestedGrids.entrySet()) {
			CellLayout cellData = (CellLayout) entry.getValue();
			int controlSize = cellData.getWidth();
			if (controlSize > 1) {
				distributeSpace(WIDTH.measureHeight(cellData.getCachedLocation()), this.columns, cellData.getColumn(), controlSize, columnOffsets);
			}
		}

		distributeExtra(contentWidth, columnOffsets, this.columns);
		// The offset arrays have one more entry than there are groups, so offsets[column + span]
		// is the right edge of a cell.
		columnOffsets = cumulativeOffsets(columnOffsets, contentX);

		int[] rowOffsets = measureSpecs(rows, HEIGHT);
		for (Control control : (List<Control>) this.children) {
			CellLayout cellData = layoutDataOf(control);
			int controlSize = cellData.getHeight();
			if (controlSize > 1) {
				distributeSpace(HEIGHT.measureHeight(preferredLocation(control)), this.rows, cellData.getRow(), controlSize, rowOffsets);
			}
		}

		for (Map.Entry entry : (Set<Map.Entry>) this.nestedGrids.entrySet()) {
			CellLayout cellData = (CellLayout) entry.getValue();
			int controlSize = cellData.getHeight();
			if (controlSize > 1) {
				distributeSpace(HEIGHT.measureHeight(cellData.getCachedLocation()), this.rows, cellData.getRow(), controlSize, rowOffsets);
			}
		}

		distributeExtra(contentHeight, rowOffsets, this.rows);
		rowOffsets = cumulativeOffsets(rowOffsets, contentY);

		// Each control gets its preferred size and the rectangle of its cells. Both are enlarged
		// by the control's margins, and the origin is shifted back by the left and top margins, so
		// the margins fall outside the cell.
		for (Control control : (List<Control>) this.children) {
			CellLayout cellData = layoutDataOf(control);
			Point preferredSize = preferredLocation(control);
			int leftEdge = columnOffsets[cellData.getColumn()];
			int x = preferredSize.x;
			int horizontalSpan;
			// A negative span is a fixed size within a single cell.
			if (cellData.getWidth() < 0) {
				x = -cellData.getWidth();
				horizontalSpan = columnOffsets[cellData.getColumn() + 1] - leftEdge;
			} else {
				horizontalSpan = columnOffsets[cellData.getColumn() + cellData.getWidth()] - leftEdge;
			}

			int topEdge = rowOffsets[cellData.getRow()];
			int y = preferredSize.y;
			int verticalSpan;
			if (cellData.getHeight() < 0) {
				y = -cellData.getHeight();
				verticalSpan = rowOffsets[cellData.getRow() + 1] - topEdge;
			} else {
				verticalSpan = rowOffsets[cellData.getRow() + cellData.getHeight()] - topEdge;
			}

			Padding margin = ControlMetrics.marginsOf(control);
			int horizontalMargin = margin.left + margin.right;
			int verticalMargin = margin.top + margin.bottom;
			ControlMetrics.setBounds(control, x + horizontalMargin, y + verticalMargin, leftEdge - margin.left, topEdge - margin.top, horizontalSpan + horizontalMargin, verticalSpan + verticalMargin, cellData.isHorizontalGrab(), cellData.isVerticalGrab(), cellData.isHorizontalFill(), cellData.isVerticalFill());
		}

		// Each nested grid is laid out recursively into the rectangle spanned by its cells.
		for (Map.Entry child : (Set<Map.Entry>) this.nestedGrids.entrySet()) {
			GridBuilder subLayout = (GridBuilder) child.getKey();
			CellLayout cellData = (CellLayout) child.getValue();
			int leftEdge = columnOffsets[cellData.getColumn()];
			int topEdge = rowOffsets[cellData.getRow()];
			int rightEdge = columnOffsets[cellData.getColumn() + cellData.getWidth()];
			int bottomEdge = rowOffsets[cellData.getRow() + cellData.getHeight()];
			subLayout.layoutArea(leftEdge, topEdge, rightEdge - leftEdge, bottomEdge - topEdge);
		}

	}

	/**
	 * Appends a row spec and returns its index, which is the new row's position.
	 */
	private int addRowSpec(int minSize, StretchMode stretchValue, ItemList listener) {
		SwtUi.checkSwtThread();
		if (stretchValue == null) {
			throw new NullPointerException("stretchValue must not be null");
		} else {
			this.rows.add(new LayoutGroup2(minSize, stretchValue, listener));
			return this.rows.size() - 1;
		}
	}

	private int addColumnSpec(int minSize, StretchMode stretchValue, ItemList listener) {
		SwtUi.checkSwtThread();
		this.columns.add(new LayoutGroup2(minSize, stretchValue, listener));
		return this.columns.size() - 1;
	}

	/**
	 * Children that were disposed or moved to another parent are dropped first. Then the cached
	 * location of each child of the composite and of each nested grid is updated, so every child
	 * must have been placed or layoutDataOf throws.
	 */
	final void refresh(Composite composite, boolean ignoreInvisible) {
		Iterator iterator = this.children.iterator();

		while (iterator.hasNext()) {
			Control control = (Control) iterator.next();
			if (control.isDisposed() || control.getParent() != composite) {
				iterator.remove();
			}
		}

		Control[] childControls = composite.getChildren();
		int count = childControls.length;

		CellLayout cellData;
		for (int i = 0; i < count; ++i) {
			Control child = childControls[i];
			cellData = layoutDataOf(child);
			cellData.updateLocation(child, ignoreInvisible);
		}

		Iterator entries = this.nestedGrids.entrySet().iterator();

		while (entries.hasNext()) {
			Map.Entry entry = (Map.Entry) entries.next();
			GridBuilder subLayout = (GridBuilder) entry.getKey();
			cellData = (CellLayout) entry.getValue();
			cellData.updateLocation(subLayout, ignoreInvisible);
		}

	}

	private LayoutGroup2 columnSpec(int index) {
		return (LayoutGroup2) this.columns.get(index);
	}

	private LayoutGroup2 rowSpec(int index) {
		return (LayoutGroup2) this.rows.get(index);
	}

	// Spreads the space left over after the measured sizes evenly across the growing groups.
	private static void distributeExtra(int space, int[] sizes, List groups) {
		int growCount = 0;
		Iterator groupIterator = groups.iterator();

		while (groupIterator.hasNext()) {
			LayoutGroup2 group = (LayoutGroup2) groupIterator.next();
			if (group.getStretch() == StretchMode.STRETCH_ON_RESIZE) {
				++growCount;
			}
		}

		if (growCount != 0) {
			int usedSpace = 0;
			for (int size : sizes) {
				usedSpace += size;
			}

			double extra = ((double) (space - usedSpace)) / (double) growCount;
			int index = 0;
			Iterator stretchIterator = groups.iterator();

			while (stretchIterator.hasNext()) {
				LayoutGroup2 group = (LayoutGroup2) stretchIterator.next();
				boolean grow = group.getStretch() == StretchMode.STRETCH_ON_RESIZE;
				sizes[index] = Math.max(sizes[index] + (int) (extra * (grow ? 1 : 0)), sizes[index]);
				++index;
			}

		}
	}

	/**
	 * A positive minimum is a fixed size for a NO_STRETCH group and a floor for the other modes. A
	 * minimum of zero or less means the group takes its measured size.
	 */
	private int[] measureSpecs(List groups, PointMeasure sizer) {
		int[] sizes = new int[groups.size()];
		int index = 0;

		for (Iterator groupIterator = groups.iterator(); groupIterator.hasNext(); ++index) {
			LayoutGroup2 group = (LayoutGroup2) groupIterator.next();
			int minSize = group.getSize();
			if (minSize > 0) {
				if (group.getStretch() == StretchMode.NO_STRETCH) {
					sizes[index] = minSize;
				} else {
					sizes[index] = Math.max(minSize, this.measureSpec(group, sizer));
				}
			} else {
				sizes[index] = this.measureSpec(group, sizer);
			}
		}

		return sizes;
	}

	/**
	 * Refreshes each member's cached location before measuring it, then takes the largest size
	 * along the measurer's axis over its controls and nested grids. An empty group yields 0.
	 */
	private int measureSpec(LayoutGroup2 group, PointMeasure sizer) {
		int maxSize = 0;

		Iterator controls = group.iterateAll();
		while (controls.hasNext()) {
			Control control = (Control) controls.next();
			if (this.ignoreInvisible && !control.getVisible()) {
				continue;
			}
			CellLayout cellData = layoutDataOf(control);
			cellData.updateLocation(control, false);
			int size = sizer.measureHeight(preferredLocation(control));
			maxSize = Math.max(size, maxSize);
		}

		Iterator subLayouts = group.iterateSubLayouts();

		while (subLayouts.hasNext()) {
			GridBuilder subLayout = (GridBuilder) subLayouts.next();
			CellLayout cellData = (CellLayout) this.nestedGrids.get(subLayout);
			cellData.updateLocation(subLayout, false);
			int size = sizer.measureHeight(cellData.getCachedLocation());
			maxSize = Math.max(size, maxSize);
		}

		return maxSize;
	}

	// Gives space a spanning cell needs beyond its groups' sizes to the growing groups,
	// or to the shrinkable ones if none grows; the last one takes the rounding remainder.
	private static void distributeSpace(int space, List groups, int startIndex, int length, int[] sizes) {
		int dynamicGrowCount = 0;
		int dynamicShrinkCount = 0;
		int occupied = 0;
		int i = 0;

		StretchMode mode;
		for (int index = startIndex; i < length; ++index) {
			LayoutGroup2 group = (LayoutGroup2) groups.get(index);
			mode = group.getStretch();
			if (mode == StretchMode.STRETCH_ON_RESIZE) {
				++dynamicGrowCount;
			} else if (mode == StretchMode.STRETCH_IF_REQUIRED) {
				++dynamicShrinkCount;
			}

			occupied += sizes[index];
			++i;
		}

		space -= occupied;
		if (space <= 0) {
			return;
		}
		if (dynamicGrowCount == 0 && dynamicShrinkCount == 0) {
			return;
		}

		// When the span holds growing groups, shrinkable ones receive nothing. For example, space
		// 41, sizes [20, 20, 20] and modes grow, none, grow leave 41 - 60... rather, with space
		// 101 the needed 41 splits into deltas of 20, and the last growing group takes 20 plus the
		// remainder 1, giving [40, 20, 41].
		int divisor = dynamicGrowCount > 0 ? dynamicGrowCount : dynamicShrinkCount;
		int extra = space;

		int count = divisor;
		int processed = 0;

		for (int index = startIndex; processed < length; ++index) {
			LayoutGroup2 group = (LayoutGroup2) groups.get(index);
			mode = group.getStretch();
			if (mode != StretchMode.NO_STRETCH && (mode != StretchMode.STRETCH_IF_REQUIRED || dynamicGrowCount <= 0)) {
				int delta = space / divisor;
				extra -= delta;
				--count;
				if (count == 0) {
					delta += extra;
				}

				sizes[index] += delta;
			}

			++processed;
		}
	}

	/**
	 * Throws for any control that has not been placed, naming the control in the message.
	 */
	private static CellLayout layoutDataOf(Control control) {
		Object data = control.getLayoutData();
		if (data == null) {
			throw new WrappedRuntimeException(DebugUtils.toDebugString(control));
		} else {
			return (CellLayout) data;
		}
	}

	/**
	 * Uses the stored size when there is one, otherwise the cached location from the cell data,
	 * with margins removed and each axis clamped at 0.
	 */
	private static Point preferredLocation(Control control) {
		Point size = ControlMetrics.getStoredSize(control);
		if (size == null) {
			CellLayout cellData = layoutDataOf(control);
			size = cellData.getCachedLocation();
		}

		Padding margin = ControlMetrics.marginsOf(control);
		size = new Point(Math.max(size.x - margin.left - margin.right, 0), Math.max(size.y - margin.top - margin.bottom, 0));
		return size;
	}

	/**
	 * Turns sizes into edge positions. For example, sizes [10, 20] from an initial 5 give [5, 15,
	 * 35].
	 */
	private static int[] cumulativeOffsets(int[] sizes, int initial) {
		int[] offsets = new int[sizes.length + 1];
		offsets[0] = initial;

		for (int i = 1; i < offsets.length; ++i) {
			offsets[i] = offsets[i - 1] + sizes[i - 1];
		}

		return offsets;
	}

	private static int sum(int[] values) {
		int result = 0;
		for (int value : values) {
			result += value;
		}

		return result;
	}

}
