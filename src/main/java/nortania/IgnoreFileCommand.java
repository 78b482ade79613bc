/*
 * Adds one name to the file exclude patterns of a filter and schedules a session refresh once the
 * ignore dialog is confirmed.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

final class IgnoreFileCommand extends ResultDispatcher
	{
	private FilterSettings filter;
	private String name;
	private IgnoreSelectionHandler handler;

	IgnoreFileCommand(final IgnoreSelectionHandler ignoreSelectionHandler,final FilterSettings filterSettings,final String string)
		{
		super();
		this.handler=ignoreSelectionHandler;
		this.filter=filterSettings;
		this.name=string;
		}

	@Override
	protected final void onPrimary()
		{
		final PatternList fileExcludePatterns;
		final List fileExcludeEntries;
		// Works on a copy of the entries; a name already in the list leaves the patterns unchanged
		// and schedules no refresh.
		if (!(fileExcludeEntries=new ArrayList((fileExcludePatterns=this.filter.getFileExcludePatterns()).getEntries())).contains(this.name))
			{
			fileExcludeEntries.add(this.name);
			fileExcludePatterns.setEntries(fileExcludeEntries);
			this.handler.session.scheduleRefresh();
			}
		}
	}
