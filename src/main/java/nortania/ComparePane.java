package nortania;

import com.miratra.sync.gui.SwtUi;

public final class ComparePane extends ActionContainer {
   private RepoPath selection;
   private boolean enabled = true;

   public final boolean isAvailable() {
      // Available only while enabled and nothing is selected.
      if(this.enabled && this.selection == null) {
         return true;
      }
      return false;
   }

   public final void setEnabled(boolean enabled) {
      SwtUi.checkSwtThread();
      if(this.enabled == enabled) {
         return;
      }

      this.enabled = enabled;
      this.executeAll();
   }

   public final void setSelection(RepoPath selection) {
      SwtUi.checkSwtThread();
      // Setting the same selection again, including null, does not re-run the actions.
      if(CompareUtils.nullSafeEquals(this.selection, selection)) {
         return;
      }

      this.selection = selection;
      this.executeAll();
   }
}
