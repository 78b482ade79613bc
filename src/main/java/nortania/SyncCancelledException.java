/*
 * A DiffException subtype with no state of its own, raised by SyncCancelable.checkCancelled.
 */
package nortania;

public final class SyncCancelledException extends DiffException
{}
