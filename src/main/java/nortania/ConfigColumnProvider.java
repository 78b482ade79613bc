/*
 * Text matcher for accelerator table rows: each entry's text is filtered through a
 * case-insensitive filter built on a wildcard-prefix factory.
 */
package nortania;

final class ConfigColumnProvider extends DefaultMatcher {
	ConfigColumnProvider(final AcceleratorPanel panel, final boolean b) {
		super(false);
	}

	@Override
	protected final FilterFactory getMatcher() {
		return new CaseInsensitiveFilterFactory(WildcardPrefixFactory.WILDCARD_PREFIX);
	}

	@Override
	public final String extractText(final Object element) {
		// The cast comes before the null check, so an element that is not an entry throws
		// ClassCastException.
		final AcceleratorEntry entry = (AcceleratorEntry)element;
		if (entry == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		return entry.getText();
	}
}
