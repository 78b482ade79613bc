/*
 * Abstract base for a command whose namespace, name, description, severity kind, optional license
 * token and enabled flag are fixed at construction, while subclasses supply execute. The id joins
 * namespace and name with a hyphen. toString builds a one-line summary from the kind, id, token
 * and description. accept hands the command to a NotificationPublisher to be unpublished.
 */
package nortania;

import com.miratra.sync.gui.SettingsCallback;

public abstract class Command {

	private final String namespace;
	private final String name;
	private final String description;
	private final Severity kind;
	private final LicenseToken token;
	private final boolean enabled;

	public abstract void execute(SettingsCallback callback);

	/**
	 * Only prefixes the group id, so "sync" becomes "command-sync".
	 */
	public static String toCommandId(String groupId) {
		return "command-" + groupId;
	}

	/**
	 * namespace, description and kind are required, but name and token may be null; a null name
	 * appears as "null" in the id through string concatenation.
	 */
	protected Command(String namespace, String name, String description, Severity kind, LicenseToken token,
			boolean enabled) {
		if (namespace == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (description == null)
			throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
		if (kind == null)
			throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
		this.namespace = namespace;
		this.name = name;
		this.description = description;
		this.kind = kind;
		this.token = token;
		this.enabled = enabled;
	}

	/**
	 * For namespace "vcs" and name "commit", the id is "vcs-commit".
	 */
	final String getId() {
		String the_value;
		if ((the_value = this.namespace + '-' + this.name) == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return the_value;
	}

	public final String getNamespace() {
		String the_value;
		if ((the_value = this.namespace) == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return the_value;
	}

	public final String getDescription() {
		String the_value;
		if ((the_value = this.description) == null)
			throw new IllegalStateException("@NotNull method must not return null");
		return the_value;
	}

	public final Severity getKind() {
		return this.kind;
	}

	public final LicenseToken getToken() {
		return this.token;
	}

	public final boolean isEnabled() {
		return this.enabled;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(this.kind);
		builder.append(" [");
		builder.append(getId());
		builder.append("] ");
		// With no token the parenthesised part is left out, giving "<kind> [vcs-commit]
		// <description>".
		if (this.token != null) {
			builder.append("(to: ");
			builder.append(this.token.toString());
			builder.append(") ");
		}
		builder.append(this.description);
		return builder.toString();
	}

	/**
	 * Only rejects a null hint; the hint is not stored.
	 */
	public void setHint(String hint) {
		if (hint == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
	}

	public void accept(NotificationPublisher visitor) {
		if (visitor == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		visitor.unpublish(this, false);
	}

}
