package nortania;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * Provides services and information to the compare view.
 */
public interface DiffHost extends FindContext {
	/**
	 * @return the document being edited
	 */
	@NotNull
	EditorSettings getDocument();

	/**
	 * Notifies the host about the creation of a text view.
	 */
	void attach(@NotNull DiffViewController controller);

	/**
	 * Notifies the host about the disposal of a text view.
	 */
	void detach(@NotNull DiffViewController controller);

	/**
	 * @return the executor that runs background tasks
	 */
	@NotNull
	BugReportOptions getBackgroundExecutor();

	/**
	 * Creates a colour scheme.
	 *
	 * @param display the display for which to create the colour scheme
	 * @return a colour scheme object, not null
	 */
	@NotNull
	DiffColorScheme createShell(@NotNull Display display);

	/**
	 * @return the syntax settings
	 */
	SyntaxSettings getLayout();
}
