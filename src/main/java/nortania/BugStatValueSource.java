/*
 * ValueSource whose label is a fixed bug-statistics URL, whose value is the BuildInfo singleton
 * and whose provider is the options given at construction. Both getters throw
 * IllegalStateException instead of returning null.
 */
package nortania;

final class BugStatValueSource implements ValueSource
{
    private BugReportOptions options;

    BugStatValueSource( NortaNiaMain main, BugReportOptions options )
    {
        this.options = options;
    }

    @Override
    public final String getLabel()
    {
        return "http://www.vendor.example/nortania/bugstat";
    }

    @Override
    public final BuildInfo2 getValue()
    {
        BuildInfo bi = BuildInfo.getInstance();
        if ( bi == null )
        {
            throw new IllegalStateException( "@NotNull method must not return null" );
        }
        else
        {
            return bi;
        }
    }

    @Override
    public final BugReportOptions getProvider()
    {
        // Null here can only mean null was passed to the constructor, and this check is where that
        // shows up.
        BugReportOptions dirCompareOptions = this.options;
        if ( dirCompareOptions == null )
        {
            throw new IllegalStateException( "@NotNull method must not return null" );
        }
        else
        {
            return dirCompareOptions;
        }
    }
}
