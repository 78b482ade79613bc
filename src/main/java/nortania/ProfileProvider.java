package nortania;

import java.util.List;

/**
 * Supplies the current profile and the list of all profiles.
 */
public interface ProfileProvider
{
    SyncProfile getProfile();

    List getProfiles();
}
