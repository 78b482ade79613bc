package nortania;

import java.util.ArrayList;
import java.util.List;

import com.miratra.sync.gui.SwtUi;

/**
 * This class is responsible for managing the display of notifications,
 * that is the status bar item as well as the management and transient
 * display of the notification popups, but it does not handle the drawing
 * of the popups which is done by the NotificationPopup class.
 */
final class NotificationManager2 implements LicenseTokenListener {

    static final AppLogger LOG = LogManager.getLogger("sc.notification.statusbar");
    final List notifications;
    final NotificationPublisher context;
    final NotificationIcons icons;
    final ImageControl statusItem;
    NotificationPopup popup;

    public NotificationManager2(final FormBuilder formBuilder, final NotificationPublisher context, final NotificationIcons icons) {
        if (formBuilder == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (context == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (icons == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.notifications = new ArrayList();
        this.context = context;
        this.icons = icons;
        (this.statusItem = formBuilder.addImageRow(this.icons.getInfoIcon(), new StatusBarClickListener(this))).setImage(this.icons.getNormalIcon());
        this.statusItem.setToolTip("No notifications");
    }

    /**
     * Token events may arrive on any thread, so the update is run on the SWT thread.
     */
    public final void onTokenChanged(final LicenseToken token) {
        if (token == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        SwtUi.runInSwtThread(new NotificationUpdater(this, token), true);
    }

}
