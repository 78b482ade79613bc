package nortania;

/**
 * Action whose performAction calls the owner's buildButton.
 */
final class ButtonControlHelper extends UiAction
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
