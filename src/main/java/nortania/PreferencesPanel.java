/*
 * Panel whose body is the owner's tree, created by owner.table.createTree inside an adaptive
 * bordered panel. The tree control is its only dependency, and the panel cannot be expanded.
 */
package nortania;

import java.util.Collections;
import java.util.Set;

import com.miratra.sync.gui.AbstractPanel;
import com.miratra.sync.gui.BorderedPanel;
import com.miratra.sync.gui.PanelContext;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class PreferencesPanel extends AbstractPanel {
	private DirectoryCompareView owner;

	PreferencesPanel(DirectoryCompareView owner0, String id0, String text0, PanelContext context0) {
		super(id0, text0, context0);
		this.owner=owner0;
	}

	@Override
	public final boolean isExpandable() {
		return false;
	}

	@Override
	protected final Set getDependencies() {
		return Collections.singleton(owner.table.getTreeControl());
	}

	@Override
	@NotNull
	protected final Control createControl(@NotNull Composite parent) {
		BorderedPanel panel = BorderedPanel.createAdaptive(parent);
		// Preferred size 180 by 150 pixels, narrower than the table panel's 300 by 150.
		owner.table.createTree(true, new Point(180, 150), panel.getInner());
		Composite result = panel.layoutChild();
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return result;
		}
	}
}
