/*
 * Tree or group node carrying a required non-null value, an integer level and an optional list of
 * child items. The two neighbour checks compare this node's value with that of the item before or
 * after it in an ItemList2, whose entries must all be ItemGroup instances.
 */
package nortania;

import java.util.Collections;
import java.util.List;

public abstract class ItemGroup
{
    private Object value;
    private int    level;
    private List   children;

    protected ItemGroup(final Object value)
    {
        if (value == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); //$NON-NLS-1$
        }
        this.value = value;
    }

    @Override
    public String toString()
    {
        return String.valueOf(this.value);
    }

    /**
     * Null means no children were set; otherwise callers get a read-only view over the list passed
     * to setChildren, which keeps the caller's list rather than a copy.
     */
    public final List getChildren()
    {
        if (this.children == null)
        {
            return null;
        }

        return Collections.unmodifiableList(this.children);
    }

    public final void setChildren(final List children)
    {
        this.children = children;
    }

    public final Object getValue()
    {
        if (this.value == null)
        {
            throw new IllegalStateException("@NotNull method must not return null"); //$NON-NLS-1$
        }
        return this.value;
    }

    public final void setValue(final Object value)
    {
        if (value == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null"); //$NON-NLS-1$
        }
        this.value = value;
    }

    public final int getLevel()
    {
        return this.level;
    }

    public final void setLevel(final int level)
    {
        this.level = level;
    }

    /**
     * Index 0 always yields true. Otherwise it yields true when the previous item's value is a
     * different object, compared by reference, not equals; two equal strings held as separate
     * objects count as different.
     */
    public final boolean sameAsPrevious(final ItemList2 source, final int index)
    {
        if (index == 0)
        {
            return true;
        }

        final ItemGroup prev = (ItemGroup)GuiUtils.requireNotNull(source.get(index - 1));

        return prev.getValue() != this.value;
    }

    /**
     * The last index always yields true; otherwise the result is true when the next item's value
     * is a different object by reference.
     */
    public final boolean sameAsNext(final ItemList2 source, final int index)
    {
        if (index == source.size() - 1)
        {
            return true;
        }

        final ItemGroup next = (ItemGroup)GuiUtils.requireNotNull(source.get(index + 1));

        return next.getValue() != this.value;
    }
}
