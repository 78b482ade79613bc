/*
 * Notified with no arguments each time the search field's text is modified.
 */
package nortania;

public interface TextChangeCallback {

  void changed();
}
