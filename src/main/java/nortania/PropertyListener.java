/*
 * Receives the name of a changed action property, such as "Enabled".
 */
package nortania;

public interface PropertyListener {

  void propertyChanged(String propertyName);
}
