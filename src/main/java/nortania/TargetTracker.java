/*
 * Starts with the first panel as the target and registers an ApplyEventListener for focus-in on
 * each panel's text widget. setTarget calls onTargetChanged only when a different panel is chosen.
 */
package nortania;

import org.eclipse.swt.SWT;

/**
 * Follows which panel is the current target; a FocusIn event on any panel makes that panel the target.
 */
public abstract class TargetTracker
{
   private AbstractDiffPanel target;


   protected abstract void onTargetChanged();

   /**
    * At least one panel is needed, because an empty array fails on panels[0] with
    * ArrayIndexOutOfBoundsException.
    */
   protected TargetTracker(AbstractDiffPanel... panels) {
      if(panels == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         // The initial target is set without calling onTargetChanged.
         this.target = (AbstractDiffPanel)GuiUtils.requireNotNull(panels[0]);

         for(int index = 0; index < panels.length; ++index) {
            AbstractDiffPanel panel;
            (panel = panels[index]).getTextWidget().addListener(SWT.FocusIn, new ApplyEventListener(this, panel));
         }

      }
   }

   public final AbstractDiffPanel getTarget() {
      AbstractDiffPanel target = this.target;
      if(target == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return target;
      }
   }

   public final void setTarget(AbstractDiffPanel panel) {
      if(panel == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if(panel != this.target) {
         this.target = panel;
         this.onTargetChanged();
      }
   }
}
