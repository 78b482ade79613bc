/*
 * Publishes and withdraws notifications, gives access to read state, and creates listener handles.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public interface NotificationPublisher {
    void publish(@NotNull Command notification);

    void unpublish(@NotNull Command notification, boolean suppress);

    @NotNull
    NotificationRegistry asRegistry();

    LicenseToken createHandle(@NotNull String namespace);
}
