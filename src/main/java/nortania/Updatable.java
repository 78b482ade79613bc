/*
 * Declares one no-argument update method for implementers to provide.
 */
package nortania;

public interface Updatable
{
    void update();
}
