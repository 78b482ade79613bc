/*
 * Supplies the current sync profile and the list of all profiles.
 */
package nortania;

import java.util.List;

public interface ProfileSource
{
    SyncProfile getProfile();

    List getProfiles();
}
