package nortania;

/**
 * Debugging switches, read once from the (prefixed) system properties "debug" and "verbose".
 */
public final class DebugFlags {
  /**
   * Read once at class load; setting the properties later has no effect.
   */
  public static final boolean enabled = SystemProperties.getBoolean("debug", false);
  public static final boolean verbose = SystemProperties.getBoolean("verbose", false);

  private DebugFlags() {
  }
}
