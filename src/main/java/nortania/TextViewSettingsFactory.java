/*
 * Creates a TextViewSettings with its initial values, for the registry built by createFactory.
 */
package nortania;

final class TextViewSettingsFactory implements ObjectCreator
{
	@Override
	public final Persistable create()
	{
		return new TextViewSettings();
	}
}
