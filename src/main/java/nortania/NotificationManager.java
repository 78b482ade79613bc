/*
 * Keeps the current notifications, one per namespace, and the listener handles that receive them.
 * publish replaces any notification with the same namespace and adds the new one unless the
 * settings suppress it. Handles pull their list through listFor. A notification with no token
 * reaches every handle, and one with a token reaches only that handle. Lists change under the
 * object's lock. Listeners are called after the lock is released, through refresh.
 */
package nortania;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class NotificationManager implements NotificationPublisher, NotificationRegistry {
    public static final AppLogger LOG = LogManager.getLogger("sc.notification");

    public static NotificationPublisher create(@NotNull NotificationSettings settings) {
        return new NotificationManager(settings);
    }

    /**
     * Handles created by createHandle; refresh notifies all of them for notifications that have no
     * token.
     */
    private final List subscriptions;
    private final List published;
    /**
     * In memory only: suppress and isSuppressed use this set, while unpublish with suppress writes
     * to the persisted settings instead.
     */
    private final Set readIds;
    private final NotificationSettings settings;

    private NotificationManager(@NotNull NotificationSettings settings) {
        subscriptions = new ArrayList();
        published = new ArrayList();
        readIds = new HashSet();
        this.settings = settings;
    }

    @Override
    public void publish(@NotNull Command notification) {
        synchronized (this) {
            LicenseToken handle = notification.getToken();
            // A notification whose handle is already disposed is dropped without notifying anyone.
            if (handle != null && handle.isDisposed()) {
                return;
            }
            // a newer notification replaces the published one of the same namespace
            for (Iterator i = published.iterator(); i.hasNext(); ) {
                Command previous = (Command) i.next();
                GuiUtils.assertTrue(previous != notification);
                // The old entry is removed even if the new one is then not published, so a
                // suppressed notification still clears its namespace.
                if (notification.getNamespace().equals(previous.getNamespace())) {
                    i.remove();
                }
            }
            if (settings.shouldPublish(notification)) {
                LOG.info("Published: " + notification);
                published.add(notification);
            }
        }
        // Runs outside the lock so that listener code never runs while this monitor is held.
        refresh(notification.getToken());
    }

    @Override
    public void unpublish(@NotNull Command notification, boolean suppress) {
        synchronized (this) {
            // Returns without refreshing when the notification was not published.
            if (!published.remove(notification)) {
                return;
            }
            if (suppress) {
                settings.suppress(notification);
            }
        }
        refresh(notification.getToken());
    }

    @Override
    @NotNull
    public NotificationRegistry asRegistry() {
        return this;
    }

    @Override
    public void markRead(@NotNull Command notification) {
        synchronized (this) {
            settings.markRead(notification);
        }
        refresh(notification.getToken());
    }

    @Override
    public boolean isRead(@NotNull Command notification) {
        synchronized (this) {
            return settings.isRead(notification);
        }
    }

    @Override
    public void suppress(@NotNull Command notification) {
        synchronized (this) {
            readIds.add(notification.getId());
        }
    }

    @Override
    public boolean isSuppressed(@NotNull Command notification) {
        synchronized (this) {
            return readIds.contains(notification.getId());
        }
    }

    @Override
    public LicenseToken createHandle(@NotNull String listenerId) {
        LicenseToken handle = new LicenseToken(listenerId, this);
        subscriptions.add(handle);
        return handle;
    }

    /**
     * Builds a new list under the lock, so callers can iterate it while others publish.
     */
    final List listFor(@NotNull LicenseToken token) {
        List notifications;
        synchronized (this) {
            notifications = new ArrayList();

            for (Iterator i = published.iterator(); i.hasNext(); ) {
                Command notification = (Command) i.next();
                LicenseToken publishedHandle = notification.getToken();
                if (publishedHandle == token || publishedHandle == null) {
                    notifications.add(notification);
                }
            }
        }
        return notifications;
    }

    /**
     * Forgets the handle and every notification addressed to it, without notifying listeners.
     */
    final void removeHandle(@NotNull LicenseToken token) {
        synchronized (this) {
            subscriptions.remove(token);
            for (Iterator i = published.iterator(); i.hasNext();) {
                Command notification = (Command) i.next();
                if (notification.getToken() == token) {
                    i.remove();
                }
            }
        }
    }

    private void refresh(LicenseToken token) {
        // A null token means the notification was for everyone. The handle list is copied under
        // the lock, and each handle is then notified outside it.
        if (token == null) {
            List list;
            synchronized (this) {
                list = new ArrayList(subscriptions);
            }
            for (Iterator i = list.iterator(); i.hasNext();) {
                LicenseToken subscriptionHandle = (LicenseToken) i.next();
                subscriptionHandle.notifyListener();
            }
        } else {
            token.notifyListener();
        }
    }
}
