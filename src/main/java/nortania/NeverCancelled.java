/*
 * A cancellation check that always reports false; ChangeProcessor uses it to read whole files.
 */
package nortania;

final class NeverCancelled implements CancellationCheck {

    @Override
    public final boolean isCancelled() {
        return false;
    }

}
