/*
 * Holds five platform values. The static block picks the running one by matching os.name prefixes.
 * fromFilename finds the platform in the third-to-last dot-separated part of a file name and the
 * architecture in the second-to-last.
 */
package nortania;

import java.util.List;

public final class OsPlatform
{
	private static OsPlatform WINDOWS = new OsPlatform("win32");
	private static OsPlatform MACOSX = new OsPlatform("macosx");
	private static OsPlatform LINUX = new OsPlatform("linux");
	private static OsPlatform SOLARIS = new OsPlatform("solaris");
	private static OsPlatform FREEBSD = new OsPlatform("freebsd");

	/**
	 * Stays null when os.name starts with none of the five recognised prefixes, so callers must
	 * handle a missing platform.
	 */
	public static OsPlatform CURRENT;

	static
	{
		final String osName = System.getProperty("os.name");
		if (osName.startsWith("Windows"))
		{
			CURRENT = WINDOWS;
		}
		else if (osName.startsWith("Linux"))
		{
			CURRENT = LINUX;
		}
		else if (osName.startsWith("Mac"))
		{
			CURRENT = MACOSX;
		}
		else if (osName.startsWith("SunOS"))
		{
			CURRENT = SOLARIS;
		}
		else if (osName.startsWith("FreeBSD"))
		{
			CURRENT = FREEBSD;
		}
		else
		{
			CURRENT = null;
		}
	}

	public static OsPlatform fromFilename(final String filename)
	{
		if (filename == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		final List tempList;
		// Fewer than four parts gives null. For example, "app.win32.x86.zip" splits into app,
		// win32, x86 and zip, so osName is win32 and archName is x86.
		if ((tempList = StringUtils.splitPreservingEmpty(filename, ".", false)).size() < 4)
		{
			return null;
		}
		final String osName = (String) tempList.get(tempList.size() - 3);
		final String archName = (String) tempList.get(tempList.size() - 2);
		if (OsPlatform.WINDOWS.name.equals(osName)
				&& ("x86".equals(archName) || "x86_64".equals(archName)))
		{
			return OsPlatform.WINDOWS;
		}
		if (OsPlatform.LINUX.name.equals(osName)
				&& ("x86".equals(archName) || "x86_64".equals(archName)))
		{
			return OsPlatform.LINUX;
		}
		if (OsPlatform.MACOSX.name.equals(osName)
				&& ("x86".equals(archName) || "x86_64".equals(archName)))
		{
			return OsPlatform.MACOSX;
		}
		// Solaris accepts sparc and x86; it is the only platform that does not accept x86_64.
		if (OsPlatform.SOLARIS.name.equals(osName)
				&& ("x86".equals(archName) || "sparc".equals(archName)))
		{
			return OsPlatform.SOLARIS;
		}
		if (OsPlatform.FREEBSD.name.equals(osName)
				&& ("x86".equals(archName) || "x86_64".equals(archName)))
		{
			return OsPlatform.FREEBSD;
		}
		// A known platform name paired with an architecture not listed for it also ends here with
		// null.
		return null;
	}

	private final String name;

	private OsPlatform(final String name)
	{
		this.name = name;
	}

	@Override
	public final String toString()
	{
		return name;
	}

	public final String getName()
	{
		return name;
	}
}
