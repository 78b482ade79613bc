/*
 * Action whose performAction forwards to the owning ButtonControl's buildButton.
 */
package nortania;

final class ButtonControlHelper extends Action2
{
	private ButtonControl owner;


	ButtonControlHelper( ButtonControl owner )
	{
		this.owner = owner;
	}


	@Override
	protected final void performAction()
	{
		owner.buildButton();
	}
}
