/*
 * Declares one no-argument operation, which ActionContainer runs for each entry.
 */
package nortania;

public interface Executable {

  void execute();
}
