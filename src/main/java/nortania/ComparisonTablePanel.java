/*
 * Panel for the comparison table of a DirectoryCompareView, built in two parts. The header from
 * createDefaultControl places the owner's filter panel and a new view toolbar side by side. The
 * body from createControl builds the table with its seven columns, default sort, saved layout and
 * comparator, then hands it to the owner's table through attachTable. The panel reports the
 * directory-compare settings and the table control as its dependencies.
 */
package nortania;

import java.util.Collections;
import java.util.Set;

import com.miratra.sync.gui.AbstractPanel;
import com.miratra.sync.gui.BorderedPanel;
import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.ListHandler;
import com.miratra.sync.gui.PanelContext;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class ComparisonTablePanel extends AbstractPanel {
	private DirectoryCompareView owner;
	/**
	 * Handler used as the last column of the table, which is 400 pixels wide.
	 */
	private ListHandler columnHandler;

	@Override
	protected final Set getSettingsDependencies() {
		return Collections.singleton(owner.getEnvironment().getGeneralSettings().getDirectoryCompare());
	}

	@Override
	protected final Set getDependencies() {
		return Collections.singleton(owner.table.getTableControl());
	}

	ComparisonTablePanel(DirectoryCompareView owner0, String id0, String text0, PanelContext context0, ListHandler columnHandler0) {
		super(id0, text0, context0);
		this.owner=owner0;
		this.columnHandler=columnHandler0;
	}

	@Override
	public final boolean isExpandable() {
		return false;
	}

	@Override
	@NotNull
	protected final Control createDefaultControl(@NotNull Composite parent) {
		Composite wrapper = ClientAreaWrapper.wrap(parent);
		Control tree = owner.table.createFilterPanel(owner.searchField, true, wrapper);
		// Stores the view toolbar on the owner, so the owner can fill it once this header has been
		// created.
		owner.viewToolBar=ClientAreaWrapper.createToolBar(wrapper);
		// Three grid columns: filter panel, a tiny gap, toolbar. Both controls sit in row 0 and
		// neither spans the gap column, which is why the toolbar is placed at column index 2.
		GridBuilder builder = GridBuilder.forComposite(wrapper);
		builder.addColumn();
		builder.addTinyGapColumn();
		builder.addColumn();
		builder.addRow();
		builder.place(tree, 0, 0, 1, 1, false, true, false, true);
		builder.place(owner.viewToolBar, 0, 2, 1, 1, false, true, false, true);
		if (wrapper == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return wrapper;
		}
	}

	@Override
	@NotNull
	protected final Control createControl(@NotNull Composite parent) {
		BorderedPanel panel = BorderedPanel.createForPlatform(parent);
		DateFormatHost dateFormatProvider = owner.application.getProvider();
		TableController table = new TableController(true, panel.getInner());
		// Packing is switched off, so the columns keep the widths given here; rows follow the
		// default State sort entry and the comparator.
		table.setAutoPack(false);
		// The seven widths add up to 1075 pixels. The owner supplies the name and state columns;
		// the other column objects are created anew on each call.
		table.addColumn(owner.nameColumn, true, 200);
		table.addColumn(owner.stateColumn, true, 100);
		table.addColumn(new TypeColumn(), true, 75);
		table.addColumn(new ChangeCountColumn(), true, 100);
		table.addColumn(new LeftTimeColumn(dateFormatProvider), true, 100);
		table.addColumn(new RightTimeColumn(dateFormatProvider), true, 100);
		table.addColumn(this.columnHandler, true, 400);
		table.setPreferredSize(new Point(300, 150));
		// The default sort is applied first and the saved settings afterwards, in that order.
		table.applyColumnStates(new SortEntry[]{new SortEntry("State", false)});
		// The column order, widths and sort saved when the window closed.
		table.applyColumnConfig(owner.getEnvironment().getDirectoryCompareSettings().getTableSettings());
		table.setComparator(new DiffNodeComparator());
		owner.table.attachTable(table);
		Composite result = panel.layoutChild();
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return result;
		}
	}
}
