/*
 * Action that saves the current directory comparison as a new named profile. It is enabled only
 * when the session is not active and the synchronize session has a current result. perform then
 * reads the result's left and right files, proposes a unique name and opens a name dialog. That
 * dialog's callback creates and stores the profile, reading this action's package-visible projects
 * and view fields. The constructor registers the action with the session.
 */
package nortania;

import java.io.File;

public final class SaveProfileAsAction extends ObjectAction
{
    final ProjectList projects;
    final DirectoryCompareView view;
    private final SynchronizeSession syncSession;

    public SaveProfileAsAction(
        CompareSession session,
        ProjectList projects,
        DirectoryCompareView view,
        SynchronizeSession syncSession )
    {
        super( session );

        if ( session == null )
        {
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        }
        else if ( projects == null )
        {
            throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
        }
        else if ( view == null )
        {
            throw new IllegalArgumentException( "Argument 2 for @NotNull parameter must not be null" );
        }
        else if ( syncSession == null )
        {
            throw new IllegalArgumentException( "Argument 3 for @NotNull parameter must not be null" );
        }
        else
        {
            this.projects = projects;
            this.view = view;
            this.syncSession = syncSession;
            // Registration happens only after every argument has been checked and stored.
            session.addAction( this );
            return;
        }
    }

    private String createProfileName( File left, File right )
    {
        // The base name is the two abbreviated paths, each without a trailing separator, joined
        // with " - ".
        String name =
            new StringBuilder().append( FileUtils2
                .stripTrailingSeparator( PathMapper2.abbreviate( left ) ) )
                    .append( " - " )
                        .append( FileUtils2.stripTrailingSeparator( PathMapper2.abbreviate( right ) ) )
                            .toString();
        String profileName = null;

        // Tries the base name first, then appends a counter until no profile has that name. For
        // example, if "a - b" and "a - b (1)" are taken, the result is "a - b (2)".
        for ( int i = 0; i < 2147483647; ++i )
        {
            profileName =
                new StringBuilder().append( name )
                    .append( i == 0 ? "" : new StringBuilder().append( " (" ).append( i ).append( ")" )
                        .toString() ).toString();
            if ( null == this.projects.findProject( profileName ) )
            {
                break;
            }
        }

        return profileName;
    }

    @Override
    protected final void perform( Object target )
    {
        CompareSession session = ( ( CompareSession ) target );

        if ( session == null )
        {
            throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        }
        else
        {
            DiffFolder folder;
            // A current result is needed here; checkTarget enables the action only when one
            // exists.
            File left = ( folder = GuiUtils.requireNotNull( syncSession.getCurrentResult() ) ).getLeftFile();
            File right = folder.getRightFile();
            String name = this.createProfileName( left, right );
            // The callback gets the dialog so it can read the entered name, along with the left
            // and right files captured now.
            ProfileNameDialog dialog;
            ( dialog = new ProfileNameDialog( "Save As New Profile",
                    "Enter the name of the new profile.",
                    name,
                    false,
                    this.view.getWindowCache() ) )
                .show( new SaveProfileAsCallback( this, dialog, left, right ) );
            return;
        }
    }

    @Override
    protected final boolean checkTarget( Object target )
    {
        CompareSession session = ( ( CompareSession ) target );
        boolean check = true;
        if ( session == null )
        {
            throw
                    new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
        }

        // Disabled while the session is active or when there is no result to save.
        if ( session.isActive() || this.syncSession.getCurrentResult() == null )
        {
            check = false;
        }

        return check;
    }
}
