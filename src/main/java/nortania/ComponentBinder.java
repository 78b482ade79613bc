/*
 * Callback that binds an editor component to an EditorProcessor.
 */
package nortania;

public interface ComponentBinder
{
	void bind( EditorBase component, EditorProcessor listener );
}
