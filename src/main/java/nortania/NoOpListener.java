/*
 * A DiffViewer implementation that declares no members of its own.
 */
package nortania;

final class NoOpListener implements DiffViewer {
}
