/*
 * Holds a publisher, a token and icons, each rejected if null. install then registers a new
 * NotificationManager2 as the token's listener, so later token changes update the status item that
 * manager adds to the given FormBuilder.
 */
package nortania;

public final class NotificationInstaller {

    private final NotificationPublisher context;
    private final LicenseToken token;
    private final NotificationIcons icons;

    public NotificationInstaller(final NotificationPublisher context, final LicenseToken token, final NotificationIcons icons) {
        if (context == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (token == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (icons == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        this.context = context;
        this.token = token;
        this.icons = icons;
    }

    public final void install(final FormBuilder formBuilder) {
        if (formBuilder == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // Each call builds a fresh manager, and that manager's constructor adds another image row
        // to the builder.
        this.token.setListener(new NotificationManager2(formBuilder, this.context, this.icons));
    }
}
