/*
 * When fired, starts an interactive update check through the stored checker, using the connection
 * gate and dialog owner supplied up front.
 */
package nortania;

public final class InstallUpdateTask extends Action2 {
   private final UpdateChecker updater;
   private final ConnectionGate build;
   private final DialogOwner context;

   public InstallUpdateTask(UpdateChecker updater, ConnectionGate build, DialogOwner context) {
      super();
      // All three collaborators are required; nulls are checked in argument order, so the first
      // null one decides which message is thrown.
      if (updater == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (build == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else if (context == null) {
         throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
      } else {
         this.updater = updater;
         this.build = build;
         this.context = context;
      }
   }

   protected final void performAction() {
      this.updater.checkInteractively(this.build, this.context);
   }
}
