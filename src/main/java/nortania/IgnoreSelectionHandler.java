/*
 * Adds the selected file or directory of a comparison to the ignore lists of the current profile's
 * compare filter. checkTarget enables the action only for an inactive model that has something to
 * ignore, and perform asks for confirmation in a CheckBoxDialog. The confirmed dialog runs
 * IgnoreFileCommand or IgnoreDirectoryCommand, which update the filter and refresh through the
 * session field read here.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public final class IgnoreSelectionHandler extends ObjectAction
	{
	private final Settings settings;
	final SynchronizeSession session;
	private final DialogOwner owner;

	public IgnoreSelectionHandler(
			final CompareSession model,
			final @NotNull Settings settings,
			final SynchronizeSession session,
			final DialogOwner owner)
		{
		super(model);
		this.settings=settings;
		this.session=session;
		this.owner=owner;
		// Registers with the model only after every field is set.
		model.addAction(this);
		}

	@Override
	protected final void perform(final @NotNull Object target)
		{
		final CompareSession model=(CompareSession)target;
		final FilterSettings bd;
		final FileDiffNode ak;
		if (model==null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		// The filter is read again on each call, so a profile changed since construction is used.
		bd=this.settings.getProfileSettings().getCompareOptions().getFilter();
		// With differences the current item's path is ignored as a file; otherwise the current
		// folder's path is ignored as a directory. checkTarget has already required a current item
		// or a non-root folder, so requireNotNull should not fail here.
		if (model.hasDifferences())
			{
			ak=(FileDiffNode)GuiUtils.requireNotNull(model.getCurrentItem());
			final String pathName=ak.getPathRelation().getPath();
			final CheckBoxDialog dlg;
			(dlg=new CheckBoxDialog(
					"Ignore",
					"Do you want to ignore file '"+pathName+"'?",
					"This will add this file to the list of ignored files.",
					"Ignore",
					false,
					null,
					this.owner)).show(new IgnoreFileCommand(this,bd,pathName));
			return;
			}
		else
			{
			final DiffFolder af;
			final String pathName=(af=(DiffFolder)GuiUtils.requireNotNull(model.getFilterOptions())).getFolderPath().getPath();
			final CheckBoxDialog dlg;
			(dlg=new CheckBoxDialog(
					"Ignore",
					"Do you want to ignore directory '"+pathName+"'?",
					"This will add this directory to the list of ignored directories.",
					"Ignore",
					false,
					null,
					this.owner)).show(new IgnoreDirectoryCommand(this,bd,pathName));
			return;
			}
		}

	@Override
	protected final boolean checkTarget(final @NotNull Object target)
		{
		final CompareSession model;
		if ((model=(CompareSession)target)==null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		// An active model always gives false. For example, an inactive model with no differences
		// whose folder is the root also gives false, so the root directory can never be ignored.
		if (!model.isActive())
			if (model.hasDifferences())
				{
				if (model.getCurrentItem()!=null)
					return true;
				}
			else
				{
				final DiffFolder af;
				if ((af=model.getFilterOptions())!=null&&!af.getFolderPath().isRoot())
					return true;
				}
		return false;
		}
	}
