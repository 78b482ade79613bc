/*
 * Calls the owning view's updatePreview whenever the compare list reports a change; updatePreview
 * reads the current item from the list itself.
 */
package nortania;

import com.miratra.sync.gui.ChangeListener;

final class PreviewRefreshListener implements ChangeListener {
  private DirectoryCompareView owner;

  PreviewRefreshListener(final DirectoryCompareView view) {
    owner = view;
  }

  public final void onChanged(final Object object) {
    final FileDiffNode item;

    item = (FileDiffNode)object;

    owner.updatePreview();
  }
}
