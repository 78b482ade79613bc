package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Applies the chosen profile's visibility to the session UI and, when a folder is given, shows it
 * and starts an asynchronous analysis of it.
 */
final class CompareRefresher
    implements ActionVisitor
{
    @Override
    public final void visit(@NotNull final DialogOwner progress)
    {
        final boolean visible = profile.isVisible();

        owner.session.filter.setEnabled(visible);
        owner.session.progressReporter.setVisible(visible);

        // A null folder only clears the settings selection; no analysis is started.
        if (selection == null)
        {
            owner.session.settings.setSelection((Object) null);
            return;
        }

        owner.session.settings.showFolder(selection, true, true);

        SynchronizeSession.access$000(owner.session);

        final CompareOptions compareOptions = profile.getCompareOptions();
        owner.session.comparator.analyzeAsync(selection, compareOptions.getContentOptions());
    }

    CompareRefresher(final ComparisonLoader loader, final MainProfile mainProfile, final DiffFolder folder)
    {
        owner = loader;
        profile = mainProfile;
        selection = folder;
    }

    private MainProfile profile;
    private DiffFolder selection;
    private ComparisonLoader owner;
}
