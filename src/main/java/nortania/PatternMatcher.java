package nortania;

import org.jetbrains.annotations.NotNull;

abstract class PatternMatcher {

    @NotNull
    protected abstract FilterFactory getMatcher();

    protected abstract String extractText(@NotNull Object value);

    private final boolean multiple;

    protected PatternMatcher(boolean multiple) {
        this.multiple = multiple;
    }

    @NotNull
    public NameFilter compile(@NotNull String filter) {
        if (filter == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        NameFilter result = this.getMatcher().create(filter);
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return result;
    }

    public boolean matches(@NotNull NameFilter matcher, @NotNull Object value) {
        String filterString;
        if (matcher == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (value == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        String text = this.extractText(value);
        if (text == null) {
            return false;
        }
        if (!this.multiple) {
            return matcher.accept(text);
        }
        // Multiple values are separated by NUL characters; any matching part counts.
        int start = 0;
        int separator;
        while (true) {
            if ((separator = text.indexOf('\u0000', start)) >= 0) {
                filterString = text.substring(start, separator);
            } else {
                filterString = text.substring(start);
            }
            if (matcher.accept(filterString)) {
                return true;
            }
            if ((start = separator + 1) <= 0) break;
        }
        return false;
    }
}
