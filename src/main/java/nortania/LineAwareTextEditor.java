/*
 * Styled text widget whose invokeAction intercepts some action codes before, or instead of, the
 * base widget. With no selection, one code first selects back over the previous line's break and
 * trailing blanks, and two codes first select the whole caret line. A smart-home pair jumps
 * between the indentation end and the line start, and two pairs stop at a line edge while extended
 * mode is on. Four codes go through invokeWithFallback, which on macOS runs a second code when the
 * first left the caret in place.
 */
package nortania;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.QStyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;

final class LineAwareTextEditor
   extends QStyledText
{
   private TreeModel owner;


   LineAwareTextEditor(TreeModel owner, Composite parent, int style) {
      // The style argument is ignored; the base widget always gets the fixed style below.
      super(parent, SWT.H_SCROLL | SWT.V_SCROLL);
      this.owner = owner;
   }

   @Override
   public final void invokeAction(int action) {
      // Labelled blocks route control: break callSuper goes straight to the base action, break
      // checkLineStart runs the line-start stop test, and a plain break from the switch runs the
      // line-end stop test; a return skips the base action.
      callSuper: {
         checkLineStart: {
            switch(action) {
            case 8:
               if(this.getSelectionCount() == 0) {
                  int caretOffset = this.getCaretOffset();
                  int line = this.getLineAtOffset(caretOffset);
                  int lineOffset = this.getOffsetAtLine(line);
                  // at a line start, also remove the line break and trailing whitespace of the previous line
                  if(caretOffset == lineOffset && line > 0 && this.owner.editMode == DiffGranularity.CHARACTERS) {
                     int previousLineOffset = this.getOffsetAtLine(line - 1);
                     int start = caretOffset - 1;
                     // Example: the previous line "ab  \n" starts at offset 10 and the caret is at
                     // 15; start steps from 14 over the newline to 13, then over the spaces to 11
                     // ('b'), and ++start gives 12, so the selection spans 12..15.
                     while(start >= previousLineOffset && "\n\r".indexOf(this.getTextRange(start, 1).charAt(0)) >= 0) {
                        --start;
                     }

                     while(start >= previousLineOffset && "\t ".indexOf(this.getTextRange(start, 1).charAt(0)) >= 0) {
                        --start;
                     }

                     ++start;

                     try {
                        // The anchor is at the caret and the selection reaches back to start, so
                        // the base action that runs next acts on that whole range.
                        this.setSelection(caretOffset, start);
                     } catch (IllegalArgumentException ex) {
                        // On failure, the offsets and the quoted previous-line text are logged,
                        // and the base action still runs with no selection set.
                        TreeModel.styledTextKey.error("caretO=" + caretOffset + " lineAO=" + line + " firstCILO=" + lineOffset + " firstCIPLO=" + previousLineOffset + " i=" + start);
                        String text = this.getTextRange(previousLineOffset, caretOffset - previousLineOffset);
                        TreeModel.styledTextKey.errorException(GuiUtils.quoteJava(text), ex);
                     }
                  }
               }
               // This code always reaches the base action, whether or not a selection was made
               // above.
               break callSuper;
            case 131199:
            case 17039369:
               if(this.getSelectionCount() == 0) {
                  int line = this.getLineAtOffset(this.getCaretOffset());
                  int lineOffset = this.getOffsetAtLine(line);
                  int lineEnd;
                  // The last line has no following line offset, so the character count ends it;
                  // otherwise the next line's start is used, so the line break is included.
                  if(line == this.getLineCount() - 1) {
                     lineEnd = this.getCharCount();
                  } else {
                     lineEnd = this.getOffsetAtLine(line + 1);
                  }

                  this.setSelection(lineOffset, lineEnd);
               }
               break callSuper;
            case 16777217:
               this.invokeWithFallback(action, 17039367);
               return;
            case 16777218:
               this.invokeWithFallback(action, 17039368);
               return;
            case 16777219: {
               Point selection = this.getSelection();
               // Only a collapsed caret is subject to the line-start stop; with a selection, the
               // base action runs at once.
               if(selection.x == selection.y) {
                  break checkLineStart;
               }
               break callSuper;
            }
            case 16777220: {
               Point selection = this.getSelection();
               if(selection.x == selection.y) {
                  break;
               }
               break callSuper;
            }
            case 16777223:
            case 16908295:
               if(this.owner.scrollAdapter.isSmartHome()) {
                  int caretOffset = this.getCaretOffset();
                  int line = this.getLineAtOffset(caretOffset);
                  String lineText = this.getLine(line);

                  int indent;
                  // Counts the leading blank characters; for example, "    foo" gives indent 4.
                  for(indent = 0; indent < lineText.length() && GuiUtils.isBlank(lineText.charAt(indent)); ++indent) {
                     ;
                  }

                  int lineOffset = this.getOffsetAtLine(line);
                  // Example: the line starts at 100 with indent 4, so target is 104; a caret at
                  // 102 goes to 100, while a caret at 100 or 110 goes to 104.
                  int target = indent + lineOffset;
                  // inside the indentation, jump to the real line start
                  if(caretOffset > lineOffset && caretOffset <= target) {
                     target = lineOffset;
                  }

                  int anchor = target;
                  // The selecting variant keeps the selection end that is not at the caret as the
                  // anchor, so the selection grows or shrinks from there.
                  if(action == 16908295) {
                     Point selection = this.getSelection();
                     anchor = selection.x == caretOffset?selection.y:selection.x;
                  }

                  this.setSelection(anchor, target);
                  return;
               }
               break callSuper;
            case 16908289:
               this.invokeWithFallback(action, 17170439);
               return;
            case 16908290:
               this.invokeWithFallback(action, 17170440);
               return;
            case 16908291:
               break checkLineStart;
            case 16908292:
               break;
            default:
               break callSuper;
            }

            // stop at the end of the line
            if(this.owner.scrollAdapter.isExtended()) {
               int caretOffset = this.getCaretOffset();
               int line = this.getLineAtOffset(caretOffset);
               // The line end is the line start plus the line text length, which excludes the
               // delimiter.
               if(caretOffset == this.getOffsetAtLine(line) + this.getLine(line).length()) {
                  return;
               }
            }
            break callSuper;
         }

         // stop at the start of the line
         if(this.owner.scrollAdapter.isExtended()) {
            int caretOffset = this.getCaretOffset();
            if(caretOffset == this.getOffsetAtLine(this.getLineAtOffset(caretOffset))) {
               return;
            }
         }
      }

      super.invokeAction(action);
   }

   // runs the fallback action as well when the caret did not move
   private void invokeWithFallback(int action, int fallbackAction) {
      int caretOffset = this.getCaretOffset();
      super.invokeAction(action);
      // Other platforms run only the first action.
      if(!Platform.isMacOs()) {
         return;
      }

      if(this.getCaretOffset() != caretOffset) {
         return;
      }

      super.invokeAction(fallbackAction);
   }

}
