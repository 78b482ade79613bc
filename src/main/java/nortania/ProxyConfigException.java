/*
 * An IOException subtype that adds no fields or methods of its own.
 */
package nortania;

import java.io.IOException;

@SuppressWarnings("javadoc")
public final class ProxyConfigException extends IOException {
}
