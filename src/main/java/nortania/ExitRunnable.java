/*
 * Ends the JVM with exit status 0 as the final step of an exit.
 */
package nortania;

final class ExitRunnable implements Runnable {

  @Override
  public final void run() {
    System.exit(0);
  }
}
