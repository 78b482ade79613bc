package nortania;

/**
 * Provides the names of the various actions.
 */
public interface ActionLabels {

	/**
	 * The labels name the target side and whether the action applies a whole block or an
	 * inner-line difference.
	 */
	String getLeftInnerLabel();

	String getLeftBlockLabel();

	String getRightInnerLabel();

	String getRightBlockLabel();
}
