/*
 * Focus-mode source that reports FOCUS_CHANGED_EDITOR whatever panel it was created for.
 */
package nortania;

final class FocusSource implements FocusModeSource {

   FocusSource(ComparePanel panel) {
   }

   @Override
   public final FocusMode getFocusMode() {
      return FocusMode.FOCUS_CHANGED_EDITOR;
   }
}
