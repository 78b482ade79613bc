package nortania;

import java.util.Iterator;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

/**
 * Settings dialog to configure the profile settings related to the comparison process.
 *
 */

final class SettingsDialog
    extends AbstractTreeOperationPage
{
    /**
     * Copies settings values from the particular ProfileSettings to the edit fields in memory.
     *
     * @param mainProfile configuration to copy values from
     */
    @Override
    protected final void copyToControls(final Persistable mainProfile)
    {
        // The cast assumes the persistable is a ProfileSettings; anything else throws
        // ClassCastException.
        final ProfileSettings target = (ProfileSettings) mainProfile;
        displayGroup.loadFromProfile(target);
    }

    /**
     * Copies settings values from edit fields back to ProfileSettings.
     *
     * @param mainProfile target ProfileSettings where new values should be written to
     * @throws SyncException if something goes wrong
     */
    @Override
    protected final void copyFromControls(final Persistable mainProfile)
        throws SyncException
    {
        final ProfileSettings target = (ProfileSettings) mainProfile;
        displayGroup.saveToProfile(target);
    }

    @Override
    protected final void createPages(@NotNull final Composite container)
    {
        for (final Iterator i = displayGroup.getComponents().iterator(); i.hasNext();)
        {
            final CardProvider page = (CardProvider) i.next();
            // Pages are added with no parent, so all are top-level, in the group's order.
            addPage(page, null, container);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final void configureShell(@NotNull final Shell shell)
    {
        super.configureShell(shell);
        // The values are loaded only after the shell exists, so the controls are filled from the
        // profile when the dialog opens, not when it is built.
        setValues(profile);
    }

    public SettingsDialog(@NotNull final ProfileSettings mainProfile, @NotNull final String[] buffer,
        @NotNull final DialogOwner frame)
    {
        // The registry built here is used to restore or copy the profile's persistable types.
        super(2160, "Settings", buffer, ProjectList.createRegistry(), frame);
        profile = mainProfile;

        displayGroup = new DisplaySettingsGroup("Display");
        // data will be copied from the passed profile to the dialog components when the dialog will be opened
    }

    private final ProfileSettings profile;
    private final DisplaySettingsGroup displayGroup;
}
