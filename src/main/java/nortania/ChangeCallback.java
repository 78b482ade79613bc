/*
 * Callback that ComparePanel calls when it displays a comparison for the current key.
 */
package nortania;

public interface ChangeCallback {
   void onChange();
}
