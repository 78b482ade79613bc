/*
 * Immutable survey entry: an id checked against known surveys and a location string later opened
 * as a URL.
 */
package nortania;

final class Survey {
	private final String id;
	private final String location;

	public Survey(final String id, final String location) {
		this.id = id;
		this.location = location;
	}

	public final String getId() {
		return this.id;
	}

	public final String getLocation() {
		return this.location;
	}
}
