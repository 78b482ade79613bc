/*
 * Orders the groups for the other kind of button bar, with a large-gap divider. In default order
 * the sequence is other, right, gap, left. Otherwise it is left, gap, right, other.
 */
package nortania;

final class ButtonBarSecondaryLayout extends ButtonBarLayout
{
  private DialogButtonBuilder owner6;

  ButtonBarSecondaryLayout(DialogButtonBuilder owner)
  {
    super(owner);
    this.owner6 = owner;
  }

  @Override
  public final void layoutButtons(GridBuilder layout)
  {
    if (DialogButtonBuilder.isDefaultOrder(this.owner6))
    {
      this.addControls(this.owner6.otherButtons, layout);
      this.addControls(this.owner6.rightButtons, layout);
      this.markAffirmGap();
      this.addControls(this.owner6.leftButtons, layout);
    } else
    {
      this.addControls(this.owner6.leftButtons, layout);
      this.markAffirmGap();
      this.addControls(this.owner6.rightButtons, layout);
      this.addControls(this.owner6.otherButtons, layout);
    }

  }
}
