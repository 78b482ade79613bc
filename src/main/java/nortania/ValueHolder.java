/*
 * Holds one mutable value, starting at null. Because checked is false, setValue accepts null, and
 * toString renders a null value as "null".
 */
package nortania;

public final class ValueHolder {
    private final boolean checked;
    private Object value;

    public ValueHolder() {
        this(null, false);
    }

    private ValueHolder(Object initialValue, boolean checked) {
        this.checked = false;
        setValue(null);
    }

    @Override
    public final String toString() {
        return String.valueOf(value);
    }

    public final Object getValue() {
        return value;
    }

    public final void setValue(Object newValue) {
        if (checked) {
            GuiUtils.requireNotNull(newValue);
        }
        value = newValue;
    }
}
