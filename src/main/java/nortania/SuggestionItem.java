package nortania;

/**
 * Representation of content assist suggestion item.
 */
public abstract class SuggestionItem {
    /**
     * Text used for matching, and also shown when getLabel returns null.
     */
    public abstract String getText();

	public abstract int getScore();

	// text shown in the popup table
    protected String getLabel() {
        return getText();
    }

    protected SuggestionItem() {
    }
}
