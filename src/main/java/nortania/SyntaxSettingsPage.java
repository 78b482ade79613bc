/*
 * Settings page that lists one row per language with its file patterns, sorted by the Language
 * column, with a ComparisonSession editor below the table. createControl must run before getItems,
 * applyFilter or setSettings, because it creates the table controller and the editor those methods
 * use. The table shows an empty list until setSettings points it at the settings' own entry list,
 * which getEntries returns directly. load builds a FilePatternsSettings for the chosen row's
 * language and passes it the row and the callback.
 */
package nortania;

import java.util.Collections;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

import com.miratra.sync.gui.ClientAreaWrapper;

public final class SyntaxSettingsPage implements ItemSource {

	private final DialogOwner owner;
	private SortedTableController treeViewer;
	private ComparisonSession patternEditor;

	public SyntaxSettingsPage( DialogOwner owner ) {
		this.owner = owner;
	}

	@Override
	public final NotifyingList getItems() {
		return treeViewer.getDataSource();
	}

	public final void createControl( Composite composite ) {
		final Composite client = ClientAreaWrapper.wrap( composite );
		final TableController specTreeViewer = new TableController( true, client );
		specTreeViewer.addColumn( new LanguageColumn( this, "Language" ) );
		specTreeViewer.addColumn( new PatternColumn( this, "Patterns" ) );
		specTreeViewer.setPreferredSize( new Point( 400, 120 ) );
		specTreeViewer.applyColumnStates( new SortEntry[] { new SortEntry( "Language", false ) } );
		final Control viewerControl = specTreeViewer.getControl();
		treeViewer = new SortedTableController( specTreeViewer );
		final NotifyingList insertedInEditor = new NotifyingList();
		// Placeholder list, so the table has a source before setSettings runs.
		treeViewer.setDataSource( insertedInEditor );
		patternEditor = new ComparisonSession( treeViewer, this );
		patternEditor.removeAddAction( null );
		patternEditor.removeRemoveAction( null );
		final Control patternEditorControl = patternEditor.createControl( Collections.emptyList(), client );
		// both controls must share the same parent, which then gets the grid layout
		final Composite viewerParent = viewerControl.getParent();
		final Composite editorParent = patternEditorControl.getParent();
		GuiUtils.requireNotNull( viewerParent );
		GuiUtils.requireNotNull( editorParent );
		GuiUtils.assertTrue( viewerParent == editorParent );
		// The grid has a growing row for the table, a small gap row, and then a plain row where
		// the editor goes as the third row.
		final GridBuilder layout = GridBuilder.forComposite( editorParent );
		layout.addGrowColumn();
		layout.addGrowRow();
		layout.addSmallGapRow();
		layout.addRow();
		layout.place( viewerControl, 0, 0 );
		layout.place( patternEditorControl, 2, 0 );
	}

	public final void applyFilter( final MnemonicAssigner filterText ) {
		patternEditor.addButtons( filterText );
	}

	public final void setSettings( SyntaxSettings settings ) {
		treeViewer.setDataSource( settings.getEntries() );
	}

	@Override
	public final void load( Object item, ActionGroup actions, Runnable callback ) {
		final LanguagePattern pattern = (LanguagePattern)item;
		final FilePatternsSettings patternSettings = new FilePatternsSettings( pattern.getLanguage(),
				owner );
		patternSettings.setResult( pattern, callback );
	}
}
