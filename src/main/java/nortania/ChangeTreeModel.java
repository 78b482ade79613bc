package nortania;

/**
 * Whether the directory compare shows the detailed (file time) state of its entries; the profile
 * setting "display file time state" switches it.
 */
public final class ChangeTreeModel
{
    /**
     * Starts false, so the detailed state stays off until the setting switches it on.
     */
    private boolean enabled;

    public ChangeTreeModel()
    {
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    public final void setEnabled(final boolean enabled)
    {
        this.enabled = enabled;
    }
}
