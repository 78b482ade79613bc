/*
 * Asks the user for a new file for one side of a DualFilePanel and loads it. As a dialog handler,
 * Save saves that side first and Discard goes straight to the file chooser; run shows the chooser,
 * and accept receives the chosen file.
 */
package nortania;

import java.io.File;

import com.miratra.sync.gui.SwtUi;

final class OpenFileTask extends TwoWayResultDispatcher implements Runnable,Consumer
	{
	private boolean left;
	private File file;
	private FileCompare compare;
	private DualFilePanel panel;

	OpenFileTask(final DualFilePanel dualFilePanel,
			final boolean isLeft,
			final File file,
			final FileCompare compare)
		{
		super();
		this.panel=dualFilePanel;
		this.left=isLeft;
		this.file=file;
		this.compare=compare;
		}

	@Override
	protected final void onPrimary()
		{
		// Saves only when the side has changes; MergeRefreshTask continues once the save reports
		// success.
		this.panel.saveSide(this.left,true,new MergeRefreshTask(this));
		}

	@Override
	protected final void onSecondary()
		{
		SwtUi.runInSwtThread(this,false);
		}

	@Override
	public final void run()
		{
		// The chooser starts at the side's current file, which may be null, and gives its result
		// to accept.
		FileChooser.forOpen(null,null,"Open "+(this.left?"Left":"Right")+" File").choose(this.file,this.panel.owner,this);
		}

	@Override
	public final void accept(final Object value)
		{
		final File file=(File)value;
		if (file==null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		// The new FileCompare is built from the chosen file and the side's previous FileCompare.
		final FileCompare ds=new FileCompare(file,this.compare);
		// Only the chosen side gets the new FileCompare; the other side keeps the panel's current
		// one, read at this point rather than when the task was created.
		final ContentLoader latest=this.left?
			new ContentLoader(this.panel,ds,this.panel.rightFile)
			:new ContentLoader(this.panel,this.panel.leftFile,ds);
		this.panel.callback.handle(latest);
		}
	}
