/*
 * Callback for ObservableBoolean changes, invoked after the new value is stored.
 */
package nortania;

public interface ObservableBooleanListener {
   void onChanged(ObservableBoolean source);
}
