/*
 * Dialog result handler: on the primary choice it removes the profile from the project list and
 * then runs the callback.
 */
package nortania;

final class RemoveProfileAction extends ResultDispatcher {
   private ProjectList profiles;
   private SyncProfile profile;
   private Runnable callback;

   RemoveProfileAction(ProjectList profiles, SyncProfile profile, Runnable callback) {
      super();
      this.profiles = profiles;
      this.profile = profile;
      this.callback = callback;
   }

   protected final void onPrimary() {
      this.profiles.removeProject(this.profile);
      this.callback.run();
   }
}
