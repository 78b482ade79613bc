/*
 * Consumer that takes the result of a DeferredDialog2, stores it on the dialog and then really
 * closes the dialog.
 */
package nortania;

final class ResultCallback2 implements Consumer {
	private DeferredDialog2 owner;

	ResultCallback2(DeferredDialog2 owner) {
		this.owner = owner;
	}

	@Override
	public final void accept(Object target) {
		if (target == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		// Either no key was set or the callback returns that very object, compared by identity
		// rather than equals.
		GuiUtils.assertTrue(owner.result2 == null || target == owner.result2);
		owner.result2 = target;
		owner.finishClose();
	}
}
