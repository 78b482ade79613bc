/*
 * Opens the Find Text dialog on the host's current view and holds the search state shared with two
 * directional actions and the dialog-closed task. That state is the last finder and a busy flag
 * set around each search. The dialog is seeded with the view's text, the context's settings and
 * its history limit. When it closes, FindDialogClosedTask stores the new finder here, and the
 * actions repeat it. The controller registers with the host so enablement changes reach it and
 * both child actions.
 */
package nortania;

public final class FindReplaceController extends SelectionAwareAction
{
  private final Action2 findAction;
  private final Action2 replaceAction;
  final DialogOwner context;
  final DiffViewController host;

  private final FindContext findContext;
  TextFinder finder;
  boolean busy;

  public FindReplaceController(DiffViewController host, FindContext findContext, DialogOwner context)
  {
    super(host);
    if (host == null) throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    if (findContext == null) throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
    if (context == null) throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");

    this.host = host;
    this.findContext = findContext;
    this.context = context;
    // Both are DirectionalFindAction instances, one passing true and one false as the direction
    // flag.
    this.findAction = createAction(true);
    this.replaceAction = createAction(false);

    // Registered before the first updateEnabled so later host changes also refresh both child
    // actions.
    host.addListener(this);
    updateEnabled();
  }

  @Override
  protected final boolean isApplicable(MergeTextView view)
  {
    // Always applicable, so enablement rests only on the base class checks.
    return true;
  }

  @Override
  protected final void process(MergeTextView view)
  {
    final MergeTextView currentView = (MergeTextView)GuiUtils.requireNotNull(this.host.getView());
    final FindSettings settings = findContext.getSettings();
    final int maxHistory = findContext.getMaxHistory();
    final String text = currentView.getText();

    final FindTextPage dialog = new FindTextPage(text, settings, maxHistory, context);
    dialog.show(new FindDialogClosedTask(this, dialog));
  }

  @Override
  public final void updateEnabled()
  {
    // Also refreshes the child actions, whose computeEnabled depends on the host having a view.
    super.updateEnabled();
    findAction.updateEnabled();
    replaceAction.updateEnabled();
  }

  public final Action2 getFindAction()
  {
    if (findAction == null) throw new IllegalStateException("@NotNull method must not return null");
    return findAction;
  }

  public final Action2 getReplaceAction()
  {
    if (replaceAction == null) throw new IllegalStateException("@NotNull method must not return null");
    return replaceAction;
  }

  private Action2 createAction(boolean directed)
  {
    return new DirectionalFindAction(this, directed);
  }
}
