/*
 * Lets long work poll for cancellation by throwing SyncCancelledException from checkCancelled.
 */
package nortania;

public interface SyncCancelable {

  public void checkCancelled() throws SyncCancelledException;

}
