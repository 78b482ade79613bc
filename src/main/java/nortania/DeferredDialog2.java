/*
 * Dialog whose closing waits on an asynchronous result. setResult stores a key and shows the
 * dialog; content is built, onResult runs when a key is present, and load runs where focus would
 * normally be set. Dismissing asks the subclass for the result through requestResult, and the
 * dialog closes only when the ResultCallback2 it got is invoked.
 */
package nortania;

import org.eclipse.swt.widgets.Shell;

public abstract class DeferredDialog2 extends SyncDialog {
	/**
	 * Key given to setResult and later replaced by the result that comes back; package-visible so
	 * ResultCallback2 can read and write it.
	 */
	Object result2;

	protected abstract void requestResult(Object object, Consumer consumer);

	protected abstract void onResult(Object object);

	protected abstract void load();

	protected DeferredDialog2(String title, String message, String caption, DialogOwner owner) {
		super(268437616, title, message, owner);
		if (owner == null) {
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		}
		this.setTitle(caption);
	}

	@Override
	protected final void createContent(Shell shell) {
		if (shell == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		super.createContent(shell);
		if (this.result2 != null) {
			this.onResult(this.result2);
		}
	}

	@Override
	protected final void setInitialFocus() {
		this.load();
	}

	@Override
	protected final void dismiss() {
		// Does not close right away; super.dismiss runs only through finishClose once the subclass
		// passes a result to the callback.
		this.requestResult(this.result2, new ResultCallback2(this));
	}

	protected final void finishClose() {
		super.dismiss();
	}

	/**
	 * The key must be set before show, because createContent reads it while the dialog is built.
	 */
	public final void setResult(Object key, Runnable onSuccess) {
		if (key == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		this.result2 = key;
		this.show(new RunnableTask(this, onSuccess));
	}
}
