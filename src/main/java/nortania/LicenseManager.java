/*
 * Creates the license manager through a factory that rejects a null file or build info, then
 * passes both, with a "nortania.license" logger, to the base class. It supplies exactly one public
 * key entry and treats as excluded any license whose summary equals one fixed string.
 */
package nortania;

import java.io.File;
import java.util.Collections;
import java.util.List;

public final class LicenseManager extends LicenseManager3
{
   public static LicenseManager3 create(final File file, final BuildInfo2 buildInfo2) {
      if (file == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
      if (buildInfo2 == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      }
      return new LicenseManager(file, buildInfo2);
   }

   private LicenseManager(final File file, final BuildInfo2 buildInfo2) {
      super(file, buildInfo2, LogManager.getLogger("nortania.license"));
      if (file == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
   }

   @Override
   protected final List getPublicKeys() {
      // Returns a new immutable single-element list on each call.
      return Collections.singletonList(new PublicKeyInfo("AaWp-NN7VH-P1J0N-8Oc4L-V>CTN-10ia0-KXOB2-WJhlh-qmPL", "286-HWyPZ-c9sgR-Ivgc5-8<<N", false));
   }

   @Override
   protected final boolean isExcluded(final License license) {
      if (license == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      }
      // The constant is the receiver, so a null summary counts as not excluded rather than
      // throwing.
      return "Kb-gHpoR-wb>eI-3mze9-A5LLz-ayX6b-9IxrG-Ocu1Z-ZR7gj".equals(license.getSummary());
   }
}
