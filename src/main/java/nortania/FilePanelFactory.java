package nortania;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Builds the diff view and places the file label above each pane. It writes the labels back into
 * the owning panel.
 */
final class FilePanelFactory extends DiffView
	{
	private DualFilePanel panel;

	FilePanelFactory(
			final DualFilePanel dualFilePanel,
			final Composite parent,
			final boolean useAnnotation,
			final boolean needSelection,
			final boolean needNavigatorBar,
			final boolean needAlternativeBar,
			final boolean needOccurrenceMarks,
			final DiffHost actionHost,
			final FocusModeSource node,
			final ResultListener2 node2)
		{
		// The flags are fixed here, and the boolean parameters passed in are ignored.
		super(hold(dualFilePanel,parent),true,true,true,false,true,actionHost,node,node2);
		this.panel=dualFilePanel;
		}

	/**
	 * The panel of the factory under construction: the super constructor creates the panes before
	 * the constructor body can assign panel.
	 */
	private static DualFilePanel pendingPanel;

	private static Composite hold(final DualFilePanel dualFilePanel,final Composite parent)
		{
		pendingPanel=dualFilePanel;
		return parent;
		}

	@Override
	protected final Control createLeftControl(final @NotNull Composite parent)
		{
		// Runs during the super constructor, before panel is assigned, so it is taken from
		// pendingPanel then.
		if (this.panel==null)
			this.panel=pendingPanel;
		final Composite npanel=new Composite(parent,0);
		this.panel.leftLabel=TextInput.createMeasured("Left File",npanel);
		GridBuilder.addPair(this.panel.leftLabel);
		return npanel;
		}

	@Override
	protected final Control createRightControl(final @NotNull Composite parent)
		{
		if (this.panel==null)
			this.panel=pendingPanel;
		final Composite npanel=new Composite(parent,0);
		this.panel.rightLabel=TextInput.createMeasured("Right File",npanel);
		GridBuilder.addPair(this.panel.rightLabel);
		return npanel;
		}
	}
