/*
 * Runnable that refreshes the given register dialog as a whole through RegisterDialog.refreshAll.
 */
package nortania;

final class RefreshRunnable implements Runnable {

	private RegisterDialog owner;

	RefreshRunnable(RegisterDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		RegisterDialog.refreshAll(this.owner);
	}

}
