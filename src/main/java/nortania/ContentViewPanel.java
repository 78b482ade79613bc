/*
 * Panel for the file-pair preview of a DirectoryCompareView. Its header is only a toolbar, kept in
 * owner.previewToolBar. Its body builds a CompareList from the owner's application settings,
 * session, file locks, encoding providers and table, stores it in owner.compareList and lays its
 * composite out inside a bordered panel.
 */
package nortania;

import java.util.Collections;
import java.util.Set;

import com.miratra.sync.gui.AbstractPanel;
import com.miratra.sync.gui.BorderedPanel;
import com.miratra.sync.gui.ClientAreaWrapper;
import com.miratra.sync.gui.PanelContext;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class ContentViewPanel extends AbstractPanel {
	private DirectoryCompareView owner;

	@Override
	protected final Set getDependencies() {
		// No control dependencies, unlike the table and tree panels.
		return Collections.emptySet();
	}

	ContentViewPanel(DirectoryCompareView owner0, String id0, String text0, PanelContext context0) {
		super(id0, text0, context0);
		this.owner=owner0;
	}

	@Override
	public final boolean isExpandable() {
		return false;
	}

	/**
	 * Stores the created preview toolbar on the owner before returning it.
	 */
	@Override
	protected final Control createDefaultControl(@NotNull Composite parent) {
		owner.previewToolBar=ClientAreaWrapper.createToolBar(parent);
		return owner.previewToolBar;
	}

	@Override
	@NotNull
	protected final Control createControl(@NotNull Composite parent) {
		BorderedPanel panel = BorderedPanel.create(parent);
		FileCompareSettings config = owner.application.getDocument().getGeneralSettings();
		// owner.compareList is assigned before its composite is created, and the panel passes
		// itself as the last argument.
		owner.compareList=new CompareList(config.getSettingsSource().getSettings(), owner.application.getSessionHandler(), owner.session.getChangeSupport(), owner.fileLocks, owner.newLeftEncodingProvider(), owner.newRightEncodingProvider(), owner.session.getOptions(), owner.table, owner.session.getState(), this);
		owner.compareList.createComposite(panel.getInner());
		Composite result = panel.layoutChild();
		if (result == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		} else {
			return result;
		}
	}
}
