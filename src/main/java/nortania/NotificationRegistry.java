/*
 * Records which notifications were read or suppressed, keyed by notification id.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

public interface NotificationRegistry {
    void markRead(@NotNull Command notification);

    boolean isRead(@NotNull Command notification);

    void suppress(@NotNull Command notification);

    boolean isSuppressed(@NotNull Command notification);
}
