package nortania;

/**
 * Utility class for access to system properties. Some methods of this
 * class return defaults if system properties do not exist or have
 * invalid values.
 * <p/>
 * Some methods read versions of properties prefixed with a settable string,
 * by default the company name. Before reading such a property, the application
 * should call {@link #setPrefix} if another prefix is wanted.
 *
 */
public final class SystemProperties
{

    /**
     * These values are read once, when the class is initialized, so later changes to the system
     * properties do not affect them.
     */
    public static final String userHome = System.getProperty("user.home");

    public static final String userDir = System.getProperty("user.dir");

    public static final String fileEncoding = System.getProperty("file.encoding", "UTF-8");

    public static final String osName = System.getProperty("os.name");

    public static final String osVersion = System.getProperty("os.version");

    /**
     * System-dependent line separator as read from the system properties.
     */
    public static final String lineSeparator = System.getProperty("line.separator", "\n");

    /**
     * Keys are read with the prefix current at the time of the call, so setPrefix must come before
     * the first prefixed read that should use it.
     */
    private static String prefix = "miratra";

    public static void setPrefix(String prefix)
    {
        SystemProperties.prefix = prefix;
    }

    public static String getProperty(String key)
    {
        String prefixedKey = prefixed(key);
        return System.getProperty(prefixedKey);
    }

    public static String getProperty(String key, String defaultValue)
    {
        String prefixedKey = prefixed(key);
        return System.getProperty(prefixedKey, defaultValue);
    }

    /**
     * Returns a system property interpreted as a boolean.
     *
     * @param prop the name of a system property; the prefix will be prepended
     * @param defaultValue the value to return if <code>prop</code> does not exist
     * or has an invalid value.
     *
     * @return <code>defaultValue</code> if <code>prop</code>
     * is not set or equals neither "true" nor "false" or a boolean interpretation of
     * the value associated with <code>prop</code> otherwise.
     */
    public static boolean getBoolean(String prop, boolean defaultValue)
    {
        if (prop == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        String prefixedProp = prefixed(prop);
        return getSystemBoolean(prefixedProp, defaultValue);
    }

    /**
     * Returns a system property interpreted as an integer.
     *
     * @param prop the name of a system property; the prefix will be prepended
     * @param minValue the minimum value to return. Values below <code>minValue</code>
     * are silently bounded to <code>minValue</code>.
     * @param maxValue the maximum value to return. Values beyond <code>maxValue</code>
     * are silently bounded to <code>maxValue</code>.
     * @param defaultValue the value to return if <code>prop</code> does not exist
     * or has an invalid value.
     *
     * @pre minValue < maxValue
     * @pre defaultValue >= minValue && defaultValue <= maxValue
     *
     * @return <code>defaultValue</code> if <code>prop</code>
     * is not set or has a value that cannot be parsed as an integer
     * or an integer interpreted of <code>prop</code> otherwise.
     */
    public static int getInt(String prop, int minValue, int maxValue, int defaultValue)
    {
        if (prop == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        String prefixedProp = prefixed(prop);
        return getBoundedInt(prefixedProp, minValue, maxValue, defaultValue);
    }

    /**
     * Returns <code>System.getProperty(prop)</code>.
     *
     * @param prop the name of a system property
     */
    public static String getSystemProperty(String prop)
    {
        return System.getProperty(prop);
    }

    /**
     * Returns a system property as a string.
     *
     * @param prop the name of a system property
     * @param defaultValue the value to return if <code>prop</code> does not exist.
     */
    public static String getSystemProperty(String prop, String defaultValue)
    {
        return System.getProperty(prop, defaultValue);
    }

    /**
     * Returns a system property interpreted as a boolean.
     *
     * @param prop the name of a system property
     * @param defaultValue the value to return if <code>prop</code> does not exist
     * or has an invalid value.
     *
     * @return <code>defaultValue</code> if <code>prop</code>
     * is not set or equals neither "true" nor "false" or a boolean interpretation of
     * the value associated with <code>prop</code> otherwise.
     */
    public static boolean getSystemBoolean(String prop, boolean defaultValue)
    {
        if (prop == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        String propValue = System.getProperty(prop);
        boolean result;

        if ("true".equals(propValue))
        {
            result = true;
        } else if ("false".equals(propValue))
        {
            result = false;
        } else
        {
            result = defaultValue;
        }

        return result;
    }

    /**
     * Returns a system property interpreted as an integer.
     *
     * @param prop the name of a system property
     * @param minValue the minimum value to return. Values below <code>minValue</code>
     * are silently bounded to <code>minValue</code>.
     * @param maxValue the maximum value to return. Values beyond <code>maxValue</code>
     * are silently bounded to <code>maxValue</code>.
     * @param defaultValue the value to return if <code>prop</code> does not exist
     * or has an invalid value.
     *
     * @pre minValue < maxValue
     * @pre defaultValue >= minValue && defaultValue <= maxValue
     *
     * @return <code>defaultValue</code> if <code>prop</code>
     * is not set or has a value that cannot be parsed as an integer
     * or an integer interpreted of <code>prop</code> otherwise.
     */
    private static int getBoundedInt(String prop, int minValue, int maxValue, int defaultValue)
    {
        if (prop == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // The bounds are checked only through assertions. With the bound arguments swapped, the
        // clamping below would return the wrong limit.
        GuiUtils.assertTrue(minValue < maxValue);
        GuiUtils.assertTrue(GuiUtils.isBetween(minValue, defaultValue, maxValue));

        String propVal = System.getProperty(prop);
        int result;

        try
        {
            // The value is parsed as a long so that numbers outside the int range still clamp to
            // the bounds. A missing property (null) throws NumberFormatException and falls back to
            // defaultValue.
            long longVal = Long.parseLong(propVal);

            if (longVal < minValue)
            {
                result = minValue;
            } else if (longVal > maxValue)
            {
                result = maxValue;
            } else
            {
                result = (int) longVal;
            }
        } catch (NumberFormatException e)
        {
            result = defaultValue;
        }

        return result;
    }

    public static String prefixed(String key)
    {
        String result;
        // A key that already starts with prefix + "." is kept as it is, so the prefix is never
        // doubled. The warning is printed only in builds that are not release builds.
        if (key.startsWith(prefix + "."))
        {
            if (!DebugUtils.isReleaseBuild())
            {
                System.err.println("Property '" + key + "' already has a prefix.");
            }

            result = key;
        } else
        {
            result = prefix + "." + key;
        }
        return result;
    }
}
