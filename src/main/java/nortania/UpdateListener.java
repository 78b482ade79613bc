/*
 * Forwards begin and end events to the checker's owner and shows each result as an error dialog,
 * setting the shared flag so UpdateCheckRunnable skips its no-newer-build warning.
 */
package nortania;

final class UpdateListener implements TaskListener {
   /**
    * Shared with UpdateCheckRunnable; only index 0 is used.
    */
   private boolean[] found;
   private UpdateCheckRunnable owner;

   UpdateListener(UpdateCheckRunnable owner, boolean[] found) {
      this.owner = owner;
      this.found = found;
   }

   public final void onBegin(String name, int value) {
      if (name == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         this.owner.task.checker.owner.onBegin(name, value);
      }
   }

   public final void onEnd(String name, int value) {
      if (name == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         this.owner.task.checker.owner.onEnd(name, value);
      }
   }

   /**
    * All three arguments are required; the outcome value is not inspected, and found[0] is set to
    * true once the error is posted.
    */
   public final void onResult(UpdateOutcome outcome, String message, String details) {
      if (outcome == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (message == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else if (details == null) {
         throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
      } else {
         DialogButtonBuilder.postErrorMessage("Check for Latest Build", message, details, false, this.owner.task.dialogOwner);
         this.found[0] = true;
      }
   }
}
