/*
 * Routes Selection events from the three application menu items by comparing event.widget with
 * each stored item; events from any other widget are ignored.
 */
package nortania;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MenuItem;

final class MacMenuListener implements Listener {
    private MenuItem preferencesItem;
    private MenuItem quitItem;
    private FrameManager quitAction;
    private MacAppMenu owner;
    private MenuItem aboutItem;

    MacMenuListener(MacAppMenu owner, MenuItem aboutItem, MenuItem preferencesItem, MenuItem quitItem, FrameManager quitAction) {
        this.owner = owner;
        this.aboutItem = aboutItem;
        this.preferencesItem = preferencesItem;
        this.quitItem = quitItem;
        this.quitAction = quitAction;
    }

    @Override
    public final void handleEvent(Event event) {
        if(event.widget == this.aboutItem) {
            this.owner.onAbout();
        } else if(event.widget == this.preferencesItem) {
            this.owner.onPreferences();
        } else if(event.widget == this.quitItem) {
            // Setting doit to false stops the native quit from proceeding, so exiting is left to
            // requestExit on the FrameManager.
            event.doit = false;
            LogManager.getLogger("osx.applicationMenu").info("exit request");
            this.quitAction.requestExit();
        }

    }
}
