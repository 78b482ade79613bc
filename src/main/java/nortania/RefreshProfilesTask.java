/*
 * A Runnable that reloads the dialog's profile table; onOk hands it to profile validation.
 */
package nortania;

final class RefreshProfilesTask implements Runnable {
    private DirectoryComparePage owner;

    RefreshProfilesTask(DirectoryComparePage owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.refreshProfiles();
    }
}
