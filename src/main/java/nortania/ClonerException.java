/*
 * Storage exception subtype that carries only a message; the circular-reference exception derives
 * from it.
 */
package nortania;

class ClonerException extends StorageException
{
    public ClonerException(final String message)
    {
        super(message);
    }

}
