/*
 * Result callback for FileValidator.check. On success it passes the chosen file to the consumer.
 * On failure it reopens the chooser on that same file, repeating until a file passes the check or
 * the user cancels.
 */
package nortania;

import java.io.File;

final class FileOverwriteCallback extends CallbackBase {
	private ValueConsumer consumer;
	private File file;
	private DialogOwner owner;
	private FileChooser chooser;

	FileOverwriteCallback(FileChooser chooser, ValueConsumer consumer, File file, DialogOwner owner) {
		this.consumer = consumer;
		this.file = file;
		this.owner = owner;
		this.chooser = chooser;
	}

	@Override
	public final void onSuccess() {
		this.consumer.accept(this.file);
	}

	@Override
	public final void onFailure() {
		this.chooser.choose(this.file, this.owner, this.consumer);
	}
}
