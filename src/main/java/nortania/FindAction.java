/*
 * Builds a fresh finder from the replace dialog's current fields, then searches for the next
 * match.
 */
package nortania;

final class FindAction extends Action2
{
  private ReplacePage owner;

  FindAction(ReplacePage owner, String name)
  {
    super(name);
    this.owner = owner;
  }

  @Override
  protected final void performAction()
  {
    owner.finder = owner.createFinder();
    owner.findNext();
  }
}
