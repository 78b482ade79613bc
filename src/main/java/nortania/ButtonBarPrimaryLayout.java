/*
 * Orders the groups for one kind of button bar and puts a gap of at least 24 between them. In
 * default order the sequence is other, center, gap, right, left. Otherwise it is other, gap, left,
 * center, right.
 */
package nortania;

final class ButtonBarPrimaryLayout extends ButtonBarLayout
{
  private DialogButtonBuilder owner5;

  ButtonBarPrimaryLayout(DialogButtonBuilder owner)
  {
    super(owner);
    this.owner5 = owner;
  }

  @Override
  public final void layoutButtons(GridBuilder layout)
  {
    // The choice between the two orders comes from the builder, through isDefaultOrder.
    if (DialogButtonBuilder.isDefaultOrder(this.owner5))
    {
      this.addControls(this.owner5.otherButtons, layout);
      this.addControls(this.owner5.centerButtons, layout);
      this.markCancelGap();
      this.addControls(this.owner5.rightButtons, layout);
      this.addControls(this.owner5.leftButtons, layout);
    } else
    {
      this.addControls(this.owner5.otherButtons, layout);
      this.markCancelGap();
      this.addControls(this.owner5.leftButtons, layout);
      this.addControls(this.owner5.centerButtons, layout);
      this.addControls(this.owner5.rightButtons, layout);
    }

  }
}
