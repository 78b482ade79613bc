/*
 * Receives downloaded license bytes and saves them through the license storage, together with the
 * register dialog's session id and owner. DownloadCompletion then refreshes the dialog.
 */
package nortania;

final class DownloadHandler implements Consumer {

	final RegisterDialog owner;

	private LicenseStorage handler;

	DownloadHandler(RegisterDialog owner, LicenseStorage handler) {
		this.owner = owner;
		this.handler = handler;
	}

	@Override
	public final void accept(Object data) {
		DownloadHandler self = this;
		if (data == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		// data must be a byte array, or the cast fails.
		self.handler.saveLicenseBytes((byte[]) data, self.owner.sessionId, self.owner.getOwner(),
				new DownloadCompletion(self));
	}

}
