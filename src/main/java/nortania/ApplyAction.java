/*
 * Copies or deletes files between the two sides of a directory comparison after the user confirms
 * a change plan. A subclass supplies only the PathResolver that sets the copy direction, and the
 * two static factories pick the subclass. canRun enables the action, and runApply builds a
 * ChangePlan either from the session's entries or from its current folder, then shows a
 * SyncOptionsPage. Confirming that page runs ApplyCommand, which reads session, fileLocks and
 * owner from this action, so those fields stay package-visible.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public abstract class ApplyAction extends ObjectAction
	{
	/**
	 * Called once in each runApply that gets past the early return, just before the plan is built,
	 * so every plan gets its own resolver for the subclass's direction.
	 */
	protected abstract PathResolver createCopier();

	/**
	 * Also used by ApplyOperation to log I/O failures of the apply run.
	 */
	static final AppLogger LOG;
	/**
	 * Read by ApplyCommand, which passes the locks on to the SyncExecutor it builds.
	 */
	final FileLocks fileLocks;
	private final DirectorySettings directorySettings;
	private final String actionName;
	final SynchronizeSession session;
	final DialogOwner owner;

	static
		{
		LOG=LogManager.getLogger("nortania.directory.takeleftright");
		}

	/**
	 * Each call builds a new action, and the constructor registers it with the model, so the
	 * caller does not need to keep the result for the model to hold it.
	 */
	public static Action2 leftToRight(
			final CompareSession model,
			final SynchronizeSession session,
			final DirectorySettings directorySettings,
			final FileLocks fileLocks,
			final DialogOwner owner)
		{
		return new ApplyLeftToRightAction(model,"Apply Left to Right",session,directorySettings,fileLocks,owner);
		}

	public static Action2 rightToLeft(
			final CompareSession model,
			final SynchronizeSession session,
			final DirectorySettings directorySettings,
			final FileLocks fileLocks,
			final DialogOwner owner)
		{
		return new ApplyRightToLeftAction(model,"Apply Right to Left",session,directorySettings,fileLocks,owner);
		}

	protected ApplyAction(
			final @NotNull CompareSession model,
			final @NotNull String actionName,
			final @NotNull SynchronizeSession session,
			final @NotNull DirectorySettings directorySettings,
			final @NotNull FileLocks fileLocks,
			final @NotNull DialogOwner owner)
		{
		super(model);
		this.actionName=actionName;
		this.session=session;
		this.directorySettings=directorySettings;
		this.fileLocks=fileLocks;
		this.owner=owner;
		// Registration comes after every field is set, so the fields are already filled in when
		// the model holds the action.
		model.addAction(this);
		}

	/**
	 * True only when the model is not active and it has either a folder from getFilterOptions or
	 * at least one entry; for example, an inactive model with no folder and zero entries gives
	 * false.
	 */
	protected static boolean canRun(final @NotNull CompareSession model)
		{
		if (model==null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (model.isActive())
			return false;
		if (model.getFilterOptions()!=null||model.getEntries().size()>0)
			return true;
		return false;
		}

	protected final void runApply(final @NotNull CompareSession model)
		{
		if (model==null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		final ChangePlan plan;
		// With differences, the plan covers the listed entries; otherwise it is built from the
		// folder, and when there is no folder the method returns with no warning at all.
		if (model.hasDifferences())
			plan=ChangePlan.createPlan(model.getEntries(),createCopier());
		else if (model.getFilterOptions()==null)
			return;
		else
			plan=ChangePlan.createPlanFrom(model.getFilterOptions(),createCopier());
		// A null plan gets a warning and no options page.
		if (plan==null)
			{
			DialogButtonBuilder.postWarningMessage(this.actionName,"There is nothing to copy or delete.","There must be at least one file to copy or delete.",false,this.owner);
			return;
			}
		// The fourth argument is true when the plan was built from the folder rather than from the
		// entries.
		final SyncOptionsPage page=new SyncOptionsPage(plan,this.session.getCurrentResult(),this.actionName,!model.hasDifferences(),this.directorySettings,this.owner);
		// Nothing is copied here; the work starts only when the page is confirmed and ApplyCommand
		// runs.
		page.show(new ApplyCommand(this,page));
		}

	@Override
	protected void perform(Object target)
		{
		runApply((CompareSession)target);
		}

	@Override
	protected boolean checkTarget(Object target)
		{
		return canRun((CompareSession)target);
		}
	}
