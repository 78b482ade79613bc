/*
 * Gives a date column both its format provider and its formatting context.
 */
package nortania;

public interface DateFormatHost {
    DateFormatProvider getFormatProvider();

    VerboseDateFormatter getContext();
}
