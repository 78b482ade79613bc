/*
 * Tracks edits in a TreeModel's text widget while trackingLineChanges is set, keeping the per-line
 * lineData list and the syntax highlighter in step with the text. textChanging records the range
 * and the old texts of the touched lines, recomputes their line data, disables the diff editor,
 * and feeds the highlighter before suspending it. textChanged inserts or removes lineData entries
 * by the change in line count, checks and resumes the highlighter, applies tokens built from the
 * old and new line texts, notifies listeners, and clears the saved arrays. Calls must alternate,
 * because textChanging asserts the arrays are null and only textChanged resets them.
 */
package nortania;

import java.util.Collections;
import java.util.List;

import org.eclipse.swt.custom.TextChangeListener;
import org.eclipse.swt.custom.TextChangedEvent;
import org.eclipse.swt.custom.TextChangingEvent;

final class LineChangeTracker
   implements TextChangeListener
{
   private TreeModel owner;

   /**
    * changeStart is where the edit begins; changeEnd is where the inserted text ends once the
    * change is applied.
    */
   private int changeStart;
   private int changeEnd;
   /**
    * Last line touched by the replaced range, measured in the text before the change.
    */
   private int changeEndLine;
   private String[] changedTexts;
   private int[] changedLines;
   /**
    * Starts at -1, so the first textChanged always counts as a change in line count.
    */
   private int lineCount;

   LineChangeTracker(TreeModel owner) {
      this.owner = owner;
      this.lineCount = -1;
   }

   public final void textChanging(TextChangingEvent event) {
      if(this.owner.trackingLineChanges) {
         this.changeStart = event.start;
         // This offset is valid only after the change, so it is read only in textChanged.
         this.changeEnd = event.start + event.newText.length();
         int replacedEnd = this.changeStart + event.replaceCharCount;
         int startLine = this.owner.textWidget.getLineAtOffset(this.changeStart);
         this.changeEndLine = this.owner.textWidget.getLineAtOffset(replacedEnd);
         int endColumn = replacedEnd - this.owner.textWidget.getOffsetAtLine(this.changeEndLine);
         GuiUtils.assertTrue(this.changedLines == null);
         GuiUtils.assertTrue(this.changedTexts == null);
         int count = this.changeEndLine - startLine + 1;
         this.changedLines = new int[count];
         this.changedTexts = new String[count];

         for(int line = startLine; line <= this.changeEndLine; ++line) {
            Object value = this.owner.colorTheme.getValue(line, this.owner);
            this.owner.lineData.set(line, value);
            this.changedLines[line - startLine] = line;
            this.changedTexts[line - startLine] = this.owner.textWidget.getLine(line);
         }

         this.owner.diffEditor.setEnabled(false);
         if(this.owner.syntaxHighlighter != null) {
            int startColumn = this.changeStart - this.owner.textWidget.getOffsetAtLine(startLine);
            // A removal is sent only when something is replaced; same line and same column means a
            // pure insertion.
            if(startLine < this.changeEndLine || startColumn < endColumn) {
               this.owner.syntaxHighlighter.removeRange(startLine, startColumn, this.changeEndLine, endColumn);
            }

            if(event.newText.length() > 0) {
               this.owner.syntaxHighlighter.insertText(startLine, startColumn, event.newText);
            }

            this.owner.syntaxHighlighter.setSuspended(true);
         }

      }
   }

   public final void textChanged(TextChangedEvent event) {
      if(this.owner.trackingLineChanges) {
         this.owner.diffEditor.setEnabled(true);
         int startLine = this.owner.textWidget.getLineAtOffset(this.changeStart);
         int endLine = this.owner.textWidget.getLineAtOffset(this.changeEnd);
         int delta = endLine - this.changeEndLine;
         if(delta > 0) {
            List list = Collections.nCopies(delta, null);
            // The null placeholders after changeEndLine are each filled with a colorTheme value
            // and refreshed, and then the old end line is refreshed too.
            this.owner.lineData.addAll(this.changeEndLine + 1, list);

            for(int line = this.changeEndLine + 1; line < this.changeEndLine + 1 + list.size(); ++line) {
               Object value = this.owner.colorTheme.getValue(line, this.owner);
               this.owner.lineData.set(line, value);
               this.owner.refreshLine(line);
            }

            this.owner.refreshLine(this.changeEndLine);
         } else if(delta < 0) {
            this.owner.lineData.subList(startLine, startLine - delta).clear();
         }

         this.owner.incrementModificationCount();
         if(this.owner.syntaxHighlighter != null) {
            // A mismatch throws before the highlighter is resumed and before the saved arrays are
            // cleared.
            if(!this.owner.syntaxHighlighter.matchesDocument(this.owner)) {
               String message = this.owner.syntaxHighlighter.getLanguage() + " " + this.owner.getName() + " " + this.changeStart + " " + this.changeEnd + " " + this.owner.getPathString();
               throw new SynchronizationException(message);
            }

            this.owner.syntaxHighlighter.setSuspended(false);
         }

         int count = endLine - startLine + 1;
         int[] lines = new int[count];
         String[] texts = new String[count];

         for(int line = startLine; line <= endLine; ++line) {
            lines[line - startLine] = line;
            texts[line - startLine] = this.owner.textWidget.getLine(line);
         }

         int newLineCount = this.owner.textWidget.getLineCount();
         // Compared before lineCount is updated below, so colors are refreshed only when the line
         // total actually moved.
         boolean lineCountChanged = newLineCount != this.lineCount;
         TreeModel.applyTokens(this.owner, new SyntaxTokens(this.changedTexts, lines, texts, false));

         for(TrackerEvents listener : (List<TrackerEvents>)this.owner.textSetListeners) {
            listener.onModified();
         }

         if(lineCountChanged) {
            this.owner.refreshColors();
         }

         this.lineCount = newLineCount;
         this.changedLines = null;
         this.changedTexts = null;
      }

   }

   public final void textSet(TextChangedEvent event) {
   }

}
