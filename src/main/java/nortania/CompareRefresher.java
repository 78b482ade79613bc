/*
 * Applies a chosen profile and folder to the comparison session: it shows or hides the filter and
 * progress reporter per the profile, loads the folder into the settings view, notifies listeners,
 * then queues the folder for comparison.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

final class CompareRefresher
    implements ActionVisitor
{
    @Override
    public final void visit(@NotNull final DialogOwner progress)
    {
        final boolean visible = profile.isDisplayFileTimeState();

        owner.session.filter.setEnabled(visible);
        owner.session.progressReporter.setVisible(visible);

        // A null folder empties the view and skips the listener notice and the comparison.
        if (selection == null)
        {
            owner.session.settings.clearContent();
            return;
        }

        owner.session.settings.loadContent(selection, true, true);

        new ListenerNotifyTask(owner.session).run();

        final CompareOptions compareOptions = profile.getCompareOptions();
        // Line ending changes only count when the profile inspects them.
        owner.session.comparator.enqueue(selection, !compareOptions.isInspectEOLForChangeOverview());
    }

    CompareRefresher(final ComparisonLoader loader, final ProfileSettings mainProfile, final DiffFolder folder)
    {
        owner = loader;
        profile = mainProfile;
        selection = folder;
    }

    private ProfileSettings profile;
    private DiffFolder selection;
    private ComparisonLoader owner;
}
