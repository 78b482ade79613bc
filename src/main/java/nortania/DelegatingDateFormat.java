/*
 * Presents another DateFormat under the SimpleDateFormat type: the two overridden methods forward
 * to the delegate while holding this wrapper's monitor, so threads sharing one wrapper format and
 * parse one at a time.
 */
package nortania;

import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A SimpleDateFormat which delegates formatting and parsing to another
 * DateFormat, synchronizing each call.
 *
 */
final class DelegatingDateFormat extends SimpleDateFormat
{
    private final DateFormat delegate;

    public DelegatingDateFormat(DateFormat delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public final synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos)
    {
        return delegate.format(date, toAppendTo, pos);
    }

    @Override
    public final synchronized Date parse(String text, ParsePosition pos)
    {
        return delegate.parse(text, pos);
    }
}// DelegatingDateFormat
