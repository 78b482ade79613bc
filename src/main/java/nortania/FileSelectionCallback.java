/*
 * Receives the file chosen in AbstractFileField.processFile, stores it in the owner through
 * setFile and fires the target field's change; a null file throws IllegalArgumentException.
 */
package nortania;

import java.io.File;

final class FileSelectionCallback implements Consumer
{
	private AbstractFileField owner;


	FileSelectionCallback( AbstractFileField owner )
	{
		this.owner = owner;
	}


	@Override
	public final void accept( Object arg1 )
	{
		File filePathObject = (File) arg1;
		FileSelectionCallback this_ = this;
		if ( filePathObject == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		this_.owner.setFile( filePathObject );
		owner.target.fireChanged();
	}
}
