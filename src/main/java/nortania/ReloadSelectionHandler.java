/*
 * Refreshes the comparison of a synchronize session. checkTarget requires an inactive model and an
 * existing result. Depending on the profile setting, perform either first shows a RefreshDialog
 * for the compare options, with ReloadCommand refreshing on confirmation, or refreshes at once.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class ReloadSelectionHandler extends ObjectAction
	{
	private final Settings settings;
	private final DialogOwner owner;
	final SynchronizeSession session;

	public ReloadSelectionHandler(
			final @NotNull CompareSession model,
			final @NotNull Settings settings,
			final @NotNull DialogOwner owner,
			final @NotNull SynchronizeSession session)
		{
		super(model);
		this.settings=settings;
		this.session=session;
		this.owner=owner;
		model.addAction(this);
		}

	@Override
	protected final void perform(final @NotNull Object target)
		{
		final CompareSession model=(CompareSession)target;
		final ProfileSettings ba;
		if (model==null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		// The setting is read on each call, so changing it takes effect on the next refresh
		// without rebuilding the handler.
		if ((ba=this.settings.getProfileSettings()).isShowCompareSettingsOnRefresh())
			{
			final RefreshDialog dlg;
			(dlg=new RefreshDialog(ba.getCompareOptions(),this.owner)).show(new ReloadCommand(this));
			return;
			}
		this.session.scheduleRefresh();
		}

	@Override
	protected final boolean checkTarget(final @NotNull Object target)
		{
		final CompareSession model;
		if ((model=(CompareSession)target)==null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		// Without a current result there is nothing to refresh, so the action stays disabled.
		if (!model.isActive()&&this.session.getCurrentResult()!=null)
			return true;
		return false;
		}
	}
