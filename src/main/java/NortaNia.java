import nortania.NortaNiaMain;

/**
 * Main class of <i>NortaNia</i>.
 */
public final class NortaNia {
  public static void main(final String[] args) {
    // Hands the raw command-line arguments to the main application object, which does all startup
    // work.
    new NortaNiaMain(args).start();
  }
}
