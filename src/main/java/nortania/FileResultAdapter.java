/*
 * Adapts a Consumer to the ValueConsumer interface that FileChooser uses. It casts the value to
 * File and rejects null before passing it on.
 */
package nortania;

import java.io.File;

final class FileResultAdapter implements ValueConsumer {
	private Consumer target;

	FileResultAdapter(FileChooser fileChooser, Consumer target) {
		this.target = target;
	}

	@Override
	public final void accept(Object file) {
		File filex = (File)file;
		if(file == null){
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.target.accept(filex);
	}
}
