package nortania;

/**
 * Collects the objects that refer to a given object within the structure written by a root.
 */
public final class ReferenceFinder
{

	public ReferenceFinder (Persistable root)
	{
		this.root = root;
	}
    
	/**
	 * Returns an empty array when the write is aborted by a RetryException that escapes the
	 * collector.
	 */
	public final Persistable[] findReferences (Persistable owner)
	{
        try {
			ReferenceCollector collector = new ReferenceCollector (owner);
			// Writing the root walks the whole structure, letting the collector see every node and
			// its label.
			this.root.write (collector);
			return collector.getReferences ();
		} catch (RetryException e) {
			return new Persistable[0];
		}
	}

	/**
	 * The root of the object structure in which we are looking for an instance
	 */
	private final Persistable root;

} // End of class ReferenceFinder
