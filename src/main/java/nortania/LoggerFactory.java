package nortania;

/**
 * A factory for class loggers.
 */
public interface LoggerFactory
{

    /**
     * Returns a logger for the category; implementations here cache one per name.
     */
    AppLogger getLogger(String categoryName);

} /* End of Class LoggerFactory */
