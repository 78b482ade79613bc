/*
 * Three named update actions; the private constructor makes these the only instances.
 */
package nortania;

public final class UpdateAction extends NamedConstant {
   public static final UpdateAction DOWNLOAD = new UpdateAction("download");
   public static final UpdateAction REPORT = new UpdateAction("report");
   public static final UpdateAction NONE = new UpdateAction("none");

   private UpdateAction(String name) {
      super(name);
   }
}
