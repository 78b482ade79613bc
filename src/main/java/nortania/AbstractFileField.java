/*
 * Binds a text field to a file chooser action. execute reads the field's current path as the
 * starting file and passes it to the subclass's processFile, together with a callback that writes
 * the chosen file back through setFile and fires the field's change event. getFile reads the text
 * the other way: it maps the text to a File through the path mapper, makes it absolute when
 * requested, and returns null for a missing or unconvertible path.
 */
package nortania;

import java.io.File;
import java.nio.file.InvalidPathException;

import org.eclipse.swt.widgets.Composite;

public abstract class AbstractFileField extends ActionItem
{
	protected abstract void processFile( File initialFile, DialogOwner source, Consumer filePathReceiver );

	/**
	 * Built per instance in the constructor and used in both directions: toFile when reading the
	 * field and toPath when writing it.
	 */
	private final PrefixPathMapper pathMapper;
	private final DialogOwner fileSource;
	private final boolean absolute;


	protected AbstractFileField( DelimitedTextField target, DialogOwner source, boolean absolute, Composite parent )
	{
		super(
			target,
			Icons.getFileChooserIcon(),
			DialogStrings.getChooseLabel(),
			parent );
		if ( target == null )
		{
			throw new IllegalArgumentException( "Argument 0 for @NotNull parameter must not be null" );
		}
		if ( source == null )
		{
			throw new IllegalArgumentException( "Argument 1 for @NotNull parameter must not be null" );
		}
		if ( parent == null )
		{
			throw new IllegalArgumentException( "Argument 3 for @NotNull parameter must not be null" );
		}

		PrefixPathMapper pathMapper = new PrefixPathMapper();
		// The "~" mapping is added when the system property is true; when the property is unset,
		// the default is whether the platform uses the Unix file separator.
		if ( SystemProperties.getBoolean( "filePathMapper.expandTildeToHome", Platform.hasUnixFileSeparator() ) )
		{
			pathMapper.addMapping( "~", SystemProperties.userHome );
		}
		this.pathMapper = pathMapper;

		this.fileSource = source;
		this.absolute = absolute;
	}


	@Override
	protected final void execute()
	{
		DelimitedTextField source = target;
		source.refresh();

		AbstractFileField this_ = this;
		// Stays null when the field holds no value, so processFile receives null rather than a
		// File made from an empty path.
		File initialFile = null;
		String filePath = target.getValueOrNull();
		if ( filePath != null )
		{
			initialFile = new File( filePath );
		}

		this_ = this;
		// A new callback is made for each call; it writes the chosen file back through setFile.
		processFile( initialFile, this_.fileSource, new FileSelectionCallback( this_ ) );
	}


	public final File getFile()
	{
		File selectedFile = null;

		String filePath = target.getValueOrNull();
		// Returns before any mapping, so the mapper is never given a null path.
		if ( filePath == null )
		{
			return null;
		}
		selectedFile = pathMapper.toFile( filePath );
		if ( absolute )
		{
			selectedFile = selectedFile.getAbsoluteFile();
		}

		// paths that cannot be converted are treated as no file
		try
		{
			selectedFile.toPath();
		}
		catch ( InvalidPathException e )
		{
			return null;
		}

		return selectedFile;
	}


	public final boolean hasFile()
	{
		// Runs the full getFile conversion, so a path that fails toPath counts as no file.
		return getFile() != null;
	}


	public final void setFile( File value )
	{
		// A null file passes null to setValue; otherwise the mapper turns the File back into text.
		target.setValue( value != null ? pathMapper.toPath( value ) : null );
	}


	protected final PathMapper getPathMapper()
	{
		return pathMapper;
	}
}
