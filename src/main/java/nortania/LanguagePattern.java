/*
 * Persistable pairing of a glob pattern list with a language name, stored under the keys "pattern"
 * and "language".
 */
package nortania;

import com.miratra.sync.gui.CaseUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class LanguagePattern implements Persistable {

    private String pattern;
    private String language;

    public final boolean matches(final String s) {
        // The pattern is a comma-separated glob list whose case is normalized on every call; s is
        // passed to the filter unchanged.
        final GlobListFilter globListFilter =
                new GlobListFilter(CaseUtil.normalizeCase(pattern), ',');
        return globListFilter.accept(s);
    }

    @Nullable
    public final String getPattern() {
        return pattern;
    }

    public final void setPattern(@Nullable final String s) {
        pattern = s;
    }

    @Nullable
    public final String getLanguage() {
        return language;
    }

    public final void setLanguage(@Nullable final String s) {
        language = s;
    }

    public LanguagePattern() {
    }

    @Override
    public final void write(@NotNull final ValueWriter valueWriter) {
        valueWriter.setString("pattern", pattern);
        valueWriter.setString("language", language);
    }

    @Override
    public final void read(@NotNull final ValueReader valueReader) throws StorageException {
        // The current field value is passed along with each key as the default.
        pattern = valueReader.getString("pattern", pattern);
        language = valueReader.getString("language", language);
    }
}
