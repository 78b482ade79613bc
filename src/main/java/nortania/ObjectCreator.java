package nortania;

/**
 * Instances of these objects are used to determine the concrete type of a Persistable.
 * They can be registered to a {@link CreatorRegistry}.
 */
public interface ObjectCreator {
	/**
	 * Creates and returns a new Persistable that represents the class for which
	 * the creator was registered.
	 * @return the new Persistable.
	 */
	Persistable create() throws InvalidStorageException;
}
