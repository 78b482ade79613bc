/*
 * Listener for each update-check outcome; the job's tasks call these on the SWT thread.
 */
package nortania;

public interface UpdateCheckCallback2 {

	void onNewVersion(UpdateInfo version);

	void onNewInfo(ReleaseInfo info);

	void onNewMajor(ReleaseDetails major);

	void onNewSurvey(MergeLayout survey);

	void onError(String message);

	void onNoUpdates();
}
