/*
 * Fixed set of automatic expansion policies, used as constants that are compared by identity. The
 * private constructor prevents any other instances, and toString returns each one's display label.
 */
package nortania;

public final class ExpansionMode
{
	public static final ExpansionMode NEVER        = new ExpansionMode( "never" );
	public static final ExpansionMode FIRST_LEVEL  = new ExpansionMode( "1st level" );
	public static final ExpansionMode SINGLE       = new ExpansionMode( "single" );
	public static final ExpansionMode SECOND_LEVEL = new ExpansionMode( "2nd level" );

	private final String label;

	private ExpansionMode( final String label )
	{
		this.label = label;
	}

	public final String toString()
	{
		return this.label;
	}
}
