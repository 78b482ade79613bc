/*
 * Adds one name to the directory exclude patterns of a filter and schedules a session refresh once
 * the ignore dialog is confirmed.
 */
package nortania;

import java.util.ArrayList;
import java.util.List;

final class IgnoreDirectoryCommand extends ResultDispatcher
	{
	private FilterSettings filter;
	private String name;
	private IgnoreSelectionHandler handler;

	IgnoreDirectoryCommand(final IgnoreSelectionHandler ignoreSelectionHandler,final FilterSettings filterSettings,final String string)
		{
		super();
		this.handler=ignoreSelectionHandler;
		this.filter=filterSettings;
		this.name=string;
		}

	@Override
	protected final void onPrimary()
		{
		final PatternList directoryExcludePatterns;
		final List directoryExcludeEntries;
		// The entries are copied into a new list and written back with setEntries; the match is an
		// exact string comparison, so a name already present leaves the patterns unchanged and
		// schedules no refresh.
		if (!(directoryExcludeEntries=new ArrayList((directoryExcludePatterns=this.filter.getDirectoryExcludePatterns()).getEntries())).contains(this.name))
			{
			directoryExcludeEntries.add(this.name);
			directoryExcludePatterns.setEntries(directoryExcludeEntries);
			this.handler.session.scheduleRefresh();
			}
		}
	}
