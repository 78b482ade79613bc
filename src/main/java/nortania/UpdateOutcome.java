/*
 * Seven named outcomes of an update attempt, with no data or behaviour of their own.
 */
package nortania;

public enum UpdateOutcome {
    FETCH_ABORTED, NO_NEWER_BUILD, MIN_REQUIRED_VERSION_NOT_MET, MAJOR_VERSION_MISMATCH, INSTALLATION_BROKEN, INSTALLATION_COULD_NOT_BE_UPDATED, LOCAL_BUILD;
}
