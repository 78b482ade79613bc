package nortania;

import java.util.List;
import java.util.Map;

/**
 * @noinspection EqualsAndHashcode
 */
final class TypeKey
{

	/**
	 * Pairs a type with its descriptor so structural equivalence can be checked instead of
	 * identity.
	 */
	public TypeKey (Persistable type, TypeDescriptor descriptor)
	{
		this.type = type;
		this.descriptor = descriptor;
	}

	/**
	 * Different descriptors are never equivalent; otherwise the deep comparison uses the shared
	 * ancestors and equivalence maps.
	 */
	public final boolean isEquivalent (TypeKey k, List ancestors, Map equivalence)
	{
		if (this.descriptor != k.descriptor)
			return false;
		if (this.type == null || k.type == null)
			return this.type == k.type;
		// Shared references are only recorded here; deepEquals checks them against the matched pairs.
		if (this.descriptor == SerializationTypes.REFERENCE) {
			ancestors.add (new TypePair (this.type, k.type));
			return true;
		}
		return DummyCreator.deepEqualsRecursive (this.type, k.type, ancestors, equivalence);
	}

	/**
	 * Throws on every call, so this key must not be placed in hashed collections or compared with
	 * equals.
	 */
	public final boolean equals (Object o)
	{
		throw new WrappedRuntimeException ();
	}

	private final Persistable type;
	private final TypeDescriptor descriptor;

} /* End of Class TypeKey */
