/*
 * Carries an IOException out of a background SyncOperation and reports it through ErrorReporter
 * when visited with a dialog owner.
 */
package nortania;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

final class ErrorResult implements ActionVisitor
	{
	private IOException error;

	ErrorResult(final SyncOperation syncOperation,final IOException iOException)
		{
		this.error=iOException;
		}

	@Override
	public final void visit(final @NotNull DialogOwner owner)
		{
		if (owner==null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		ErrorReporter.reportIoError(this.error,owner);
		}
	}
