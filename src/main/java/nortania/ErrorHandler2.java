/*
 * Callback interface taking an InvalidStorageException; implementations choose how it is reported.
 */
package nortania;

public interface ErrorHandler2
{
    void handle(final InvalidStorageException e);

}
