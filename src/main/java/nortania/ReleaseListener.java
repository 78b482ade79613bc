/*
 * Callback contract for update checks, adding status, release, update and build notifications,
 * each carrying a settings store, to the TaskListener callbacks.
 */
package nortania;

public interface ReleaseListener extends TaskListener {
   void notifyStatus(int code, String title, String message, String details, SettingsStore2 settings);

   void notifyRelease(String name, String title, String message, String details, String link, SettingsStore2 settings);

   void notifyUpdate(String name, String title, String message, String details, SettingsStore2 settings);

   void notifyBuild(MergeLayout layout, SettingsStore2 settings);
}
