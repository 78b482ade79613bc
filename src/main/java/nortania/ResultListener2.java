/*
 * Callback that receives one DiffViewController.
 */
package nortania;

public interface ResultListener2 {
    void accept(DiffViewController p0);
}
