/*
 * Gives access to the profile settings of whatever implements it.
 */
package nortania;

public interface Settings
{
    ProfileSettings getProfileSettings();
}
