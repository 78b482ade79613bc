package nortania;

import java.util.Comparator;

/**
 * A class used exclusively for sorting notifications according to the
 * rules that
 *  - those already read go after those that have not been read yet
 *  - those of higher severity come before those of lesser severity
 *  - all else is ordered alphabetically
 */
final class NotificationComparator implements Comparator {

    private NotificationRegistry registry;

    NotificationComparator(final NotificationPopup notificationPopup, final NotificationRegistry registry) {
        this.registry = registry;
    }

    /**
     * Reading the read state and severity on every comparison means a change in the registry
     * during a sort could make the order inconsistent.
     */
    public final int compare(final Object o, final Object o2) {
        final Command command = (Command)o;
        final Command command2 = (Command)o2;
        final Command command3 = command;
        final NotificationComparator notificationComparator = this;
        final boolean b = notificationComparator.registry.isRead(command3);
        if (b != notificationComparator.registry.isRead(command2)) {
            return b ? 1 : -1;
        }
        Severity kind;
        Severity kind2;
        // The order is ERROR, then WARNING, then INFO. The switch has no case for any other kind,
        // so such kinds fall through to the description comparison.
        if ((kind = command.getKind()) != (kind2 = command2.getKind())) {
            switch (kind) {
                case ERROR: {
                    return -1;
                }
                case WARNING: {
                    return (kind2 == Severity.ERROR) ? 1 : -1;
                }
                case INFO: {
                    return 1;
                }
            }
        }
        // Compares descriptions with compareTo, so equal descriptions give 0 and the comparison is
        // case-sensitive.
        return command.getDescription().compareTo(command2.getDescription());
    }
}
