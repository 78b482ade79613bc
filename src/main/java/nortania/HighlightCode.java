/*
 * Fixed set of syntax highlighting codes, each a named constant, with a lookup from short code
 * names. The static block first creates the registry list and then builds the constants, whose
 * private constructor appends each one to that list, so codes lists them in creation order.
 * fromName resolves a short name through codesByName and falls back to NO_CODE, logging each
 * unknown name only once.
 */
package nortania;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.jetbrains.annotations.NotNull;

public final class HighlightCode {

    /**
     * Backing list for codes; filled only by the constructor.
     */
    private static final List codeList;
    /**
     * Names already reported by fromName; Set.add returning false suppresses repeat warnings.
     */
    private static Set unknownCodes;
    private static final AppLogger logger;

    public static final HighlightCode ANNOTATION;
    public static final HighlightCode ATTRIB_NAME;
    public static final HighlightCode ATTRIB_VALUE;
    public static final HighlightCode COMMENT;
    public static final HighlightCode DECLARATION;
    /**
     * Read-only view over codeList, so it shows the constants added after the view was made.
     */
    public static final List codes;
    public static final HighlightCode KEYWORD;
    public static final HighlightCode LITERAL;
    public static final HighlightCode NO_CODE;
    public static final HighlightCode PLAIN_TEXT;
    public static final HighlightCode PUNCTUATION;
    public static final HighlightCode SOURCE;
    public static final HighlightCode STRING;
    public static final HighlightCode TAG;
    public static final HighlightCode TYPE;

    static private Map codesByName;

    @NotNull
    static HighlightCode fromName(@NotNull final String s) {
        // Keys are the short names such as "str", not the display names, so fromName("string")
        // returns NO_CODE.
        final HighlightCode highlightCode = (HighlightCode)codesByName.get(s);
        if (highlightCode != null) {
            return highlightCode;
        } else {
            if (unknownCodes.add(s)) {
                logger.warn("Unknown syntax highlighting code: " + s);
            }
            return HighlightCode.NO_CODE;
        }
    }

    private HighlightCode(String name) {
        this.name = name;
        codeList.add(this);
    }

    @Override
    public final String toString() {
        return name;
    }

    @NotNull
    public final String getName() {
        return name;
    }

    private final String name;

    static {
        codeList = new ArrayList();
        unknownCodes = new HashSet();
        logger = LogManager.getLogger("sc.textcomponent.syntaxhighlighting");
        codes = Collections.unmodifiableList(codeList);
        ANNOTATION = new HighlightCode("annotation");
        ATTRIB_NAME = new HighlightCode("attrib-name");
        ATTRIB_VALUE = new HighlightCode("attrib-value");
        COMMENT = new HighlightCode("comment");
        DECLARATION = new HighlightCode("declaration");
        KEYWORD = new HighlightCode("keyword");
        LITERAL = new HighlightCode("literal");
        NO_CODE = new HighlightCode("no-code");
        PLAIN_TEXT = new HighlightCode("plain-text");
        PUNCTUATION = new HighlightCode("punctuation");
        SOURCE = new HighlightCode("source");
        STRING = new HighlightCode("string");
        TAG = new HighlightCode("tag");
        TYPE = new HighlightCode("type");
        // The map is filled after all constants exist, since each put reads a constant field that
        // would still be null earlier.
        codesByName = new HashMap();

        codesByName.put("str", HighlightCode.STRING);
        codesByName.put("kwd", HighlightCode.KEYWORD);
        codesByName.put("com", HighlightCode.COMMENT);
        codesByName.put("typ", HighlightCode.TYPE);
        codesByName.put("lit", HighlightCode.LITERAL);
        codesByName.put("pun", HighlightCode.PUNCTUATION);
        codesByName.put("pln", HighlightCode.PLAIN_TEXT);
        codesByName.put("tag", HighlightCode.TAG);
        codesByName.put("dec", HighlightCode.DECLARATION);
        codesByName.put("src", HighlightCode.SOURCE);
        codesByName.put("atn", HighlightCode.ATTRIB_NAME);
        codesByName.put("atv", HighlightCode.ATTRIB_VALUE);
        // Only 13 of the 14 constants have a short name; ANNOTATION has none, so fromName never
        // returns it, and "nocode" maps to NO_CODE, whose display name is "no-code".
        codesByName.put("nocode", HighlightCode.NO_CODE);
    }
}
