package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Configuration for the quickfind component: the last entered pattern,
 * the saved search patterns and the regular expression flag.
 */
public class FindConfiguration implements Persistable {
    public FindConfiguration() {
    }

    public static ObjectNameRegistry getConfigurationSpec() {
        CreatorRegistry r = new CreatorRegistry();
        // Persisted under the name "FindObjectConfiguration"; the factory creates empty instances
        // that read then fills.
        r.register("FindObjectConfiguration", FindConfiguration.class, new FindConfigurationFactory());

        return r;
    }

    // Bean methods ---------------------------------------------------------------------

    /**
     * Not null; unmodifiable list of saved patterns, this may be a
     * zero-length list but not null.
     */
    public final List getPatterns() {
        // Read-only view; changes go through addPattern and removePattern.
        return Collections.unmodifiableList(patterns);
    }

    /**
     * Returns whether the pattern is interpreted as regular expression.
     */
    public final boolean isRegexEnabled() {
        return regexEnabled;
    }

    public final void setRegexEnabled(boolean v) {
        regexEnabled = v;
    }

    /**
     * Sets the given text value as last entered query, or null
     * if the quickfind did not contain one.
     *
     * @param pattern the pattern to set
     */
    public final void setEnteredPattern(String pattern) {
        this.enteredPattern = pattern;
    }

    /**
     * Saves the given String on the list of saved search patterns.
     *
     * @param s the pattern to save
     */
    public final void addPattern(String s) {
        // if the pattern is already in the list, it will be moved to
        // the front of the list.
        removePattern(s);

        // Insert the pattern at the head of the list.
        patterns.add(0, s);

        // keep at most 10 patterns
        while (patterns.size() > 10) {
            // Drops from the tail, so adding an 11th pattern removes the oldest one.
            patterns.remove(patterns.size() - 1);
        }
    }

    /**
     * Removes all occurrences of the given text from the list of saved patterns.
     *
     * @param pattern the value to remove
     */
    public final void removePattern(String pattern) {
        // remove(Object) drops one equal entry per call, so it loops until none is left.
        while (patterns.remove(pattern))
            ;
    }

    // Persistable methods ----------------------------------------------------------------

    @Override
    public final void write(@NotNull ValueWriter vp) {
        // The keys must match those used in read.
        vp.setString("enteredPattern", this.enteredPattern);
        vp.setCollection("patterns", this.patterns);
        vp.setBoolean("regularExpressions", this.regexEnabled);
    }

    @Override
    public final void read(@NotNull ValueReader vr)
        throws StorageException {

        // A missing key keeps the current value.
        this.enteredPattern = vr.getString("enteredPattern", this.enteredPattern);
        // The stored patterns are read into the existing list object, since the field is final.
        vr.getCollection("patterns", this.patterns);
        this.regexEnabled = vr.getBoolean("regularExpressions", this.regexEnabled);
    }

    // Attributes ----------------------------------------------------------------------

    private final List patterns = new ArrayList();
    private boolean regexEnabled;
    private String enteredPattern;
}
