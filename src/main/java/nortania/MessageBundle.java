/*
 * Wraps a ResourceBundle obtained through GuiUtils.loadBundle for a class and base name. It
 * returns plain texts by key, or uses a text as a MessageFormat pattern filled with one or three
 * arguments.
 */
package nortania;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public final class MessageBundle {
    public MessageBundle(final Class clazz, final String s) {
        super();
        this.bundle = GuiUtils.loadBundle(clazz, s);
    }

    public final String getString(final String s) {
        return this.bundle.getString(s);
    }

    public final String getFormatted(final String s, final Object o) {
        return this.formatMessage(s, new Object[]{o});
    }

    public final String getFormattedWithThree(final String s, final Object o, final Object o2, final Object o3) {
        return this.formatMessage(s, new Object[]{o, o2, o3});
    }

    private String formatMessage(final String s, final Object[] arguments) {
        // MessageFormat treats single quotes as quoting, so a literal apostrophe in a formatted
        // text must be doubled in the bundle.
        return MessageFormat.format(this.getString(s), arguments);
    }

    private final ResourceBundle bundle;
}
