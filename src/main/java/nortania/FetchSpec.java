package nortania;

import java.net.URL;

/**
 * A spec of which update to fetch.
 */
public final class FetchSpec {
    /**
     * Describes one scheduled update: the control-file URL, a retry count and the maximum random
     * start delay. scheduleNextCheck uses only the URL and the delay.
     */
    private final URL url;
    private final int retries;
    /**
     * Multiplied by a random fraction and converted to milliseconds, so 0 means the fetch starts
     * without delay.
     */
    private final int maxDelaySeconds;

    /**
     * Create a new spec.
     *
     * @param url             the URL to fetch from
     * @param retries         the number of retries
     * @param maxDelaySeconds maximum random delay in seconds before the fetch is initiated
     */
    public FetchSpec(final URL url, final int retries, final int maxDelaySeconds) {
        this.url = url;
        this.retries = retries;
        this.maxDelaySeconds = maxDelaySeconds;
    }

    /**
     * Returns URL to fetch from.
     *
     * @return see above
     */
    public final URL getUrl() {
        return url;
    }

    /**
     * Returns number of retries.
     *
     * @return see above
     */
    public final int getRetries() {
        return retries;
    }

    /**
     * Return maximum delay in seconds before the fetch is initiated.
     *
     * @return see above
     */
    public final int getMaxDelaySeconds() {
        return maxDelaySeconds;
    }
}
