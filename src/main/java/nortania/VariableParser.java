/*
 * Expands ${name} references in text and splits command lines into arguments. substituteVariables
 * walks the text left to right, copying literal runs and replacing each reference from a map. It
 * rejects references that are unterminated, empty, nested or unknown with a ParseException whose
 * offset is where the reference starts. splitArguments splits on spaces, with double quotes
 * grouping text, and passes each token to addToken. addToken expands a token that is one whole
 * reference into a string or list value, and otherwise substitutes inside the token using this
 * instance's string variables.
 */
package nortania;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Class that takes pattern string and, for each occurrence of {@code ${<variable>}}
 * substitutes the value for each variable.
 */
public final class VariableParser {
    /**
     * This method substitutes all variables and returns the result. If a variable cannot be resolved,
     * <code>ParseException</code> will be thrown.
     *
     * @param text the text with the variables.
     * @param variables the value of variables.
     * @return the string with the respective variables substituted.
     * @throws ParseException if there are problems with placement of variable markers.
     */
    public static String substituteVariables(String text, Map variables)
            throws ParseException
    {
        final int length = text.length();
        StringBuilder result = new StringBuilder(length);
        int current = 0;
        int start = text.indexOf(START, current);
        while (start >= 0) {
            if (current < start) {
                result.append(text.substring(current, start));
            }
            // The first closing brace after the opening marker ends the reference. For example,
            // "a${x}b${y}" with x=1 and y=2 yields "a1b2".
            int end = text.indexOf(END, start + START.length());
            if (end < 0) {
                throw new ParseException("Variable expression '" + text.substring(start) + "' not finished!",
                   start);
            }
            String variable = text.substring(start + START.length(), end);
            if (variable.length() == 0) {
                throw new ParseException("Empty variables are not allowed.", start);
            }
            // Another ${ before the closing brace means nesting. For example, "${a${b}}" reads the
            // name "a${b" and throws.
            if (variable.contains(START)) {
                throw new ParseException("Nested variables are not supported!", start);
            }
            // A missing key or a null value counts as unknown. A value that is not a String fails
            // the cast with ClassCastException.
            String value = (String) variables.get(variable);
            if (value != null) {
                result.append(value);
            } else {
                throw new ParseException("Unknown variable '" + variable + "'!", start);
            }
            current = end + END.length();
            start = text.indexOf(START, current);
        }
        if (current < length) {
            result.append(text.substring(current));
        }
        return result.toString();
    }

    public final void setVariable(@NotNull String name, @NotNull String value) {
        variables.put(name, value);
        // Removing the name from the list variables leaves the string value as its only
        // definition.
        listVariables.remove(name);
    }

    public final List splitArguments(@NotNull String commandLine) throws ParseException {
        List result = new ArrayList();
        boolean inQuotationMarks = false;
        boolean pendingQuotationMark = false;
        StringBuilder buf = new StringBuilder();
        for (int i=0; i<commandLine.length(); i++) {
            char ch = commandLine.charAt(i);
            // A quote is held as pending until the next character is seen. A second quote right
            // after it becomes a literal quote, so x""y gives x"y, and any other character toggles
            // quoting. A space right after a quote always ends the token, even when that quote
            // opens a quoted section.
            if (pendingQuotationMark) {
                pendingQuotationMark = false;
                if (ch == QUOTATION_CHAR) {
                    // Double quotation - treat as escaped double quotation mark
                } else {
                    inQuotationMarks = !inQuotationMarks;
                }
                if (ch != SPACE_CHAR) {
                    buf.append(ch);
                } else {
                    addToken(buf, result);
                }
            } else if (ch == QUOTATION_CHAR) {
                pendingQuotationMark = true;
            } else if (ch == SPACE_CHAR && !inQuotationMarks) {
                addToken(buf, result);
            } else {
                buf.append(ch);
            }
        }
        // Flushes the last token. Empty tokens are dropped in addToken, so runs of spaces produce
        // no empty arguments.
        addToken(buf, result);
        return result;
    }

    // ----------------------- Private Part ---------------------

    private final Map variables = new HashMap();
    private final Map listVariables = new HashMap();

    private static final String START = "${";
    private static final String END = "}";
    private static final char QUOTATION_CHAR = '"';
    private static final char SPACE_CHAR = ' ';

    private void addToken(StringBuilder buf, List result) throws ParseException {
        if (buf.length() == 0) {
            return;
        }

        boolean replaced = false;
        // Optimize for most common case
        String s = buf.toString();
        // A token with no markers is kept as it is. A token that is exactly one reference, such as
        // "${a}", is replaced by its string value, or failing that by every element of a list
        // variable. Anything else, such as "x${a}", goes through substituteVariables.
        int start = s.lastIndexOf(START);
        int end = s.indexOf(END);
        if (start < 0 && end < 0) {
            result.add(s);
            replaced = true;
        } else if (start == 0 && end == s.length() - 1) {
            String name = s.substring(START.length(), end);
            String value = (String) variables.get(name);
            if (value != null) {
                result.add(value);
                replaced = true;
            } else {
                List list = (List) listVariables.get(name);
                if (list != null) {
                    result.addAll(list);
                    replaced = true;
                } else {
                    // The offset is 0 because it is measured within the token, not within the
                    // command line.
                    throw new ParseException("Unknown variable '" + name + "'!", 0);
                }
            }
        }
        if (!replaced) {
            s = substituteVariables(s, variables);
            result.add(s);
        }
        buf.setLength(0);
    }
}
