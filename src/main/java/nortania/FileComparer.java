/*
 * Loads both sides of a file comparison into line lists. compare first asks a TextFileDetector
 * whether each side is binary, then buildComparison fills each side separately. Text sides are
 * parsed into lines with their LineEnding, binary sides get a short description with length and
 * SHA hash, and read failures become notices or leave the side empty. The resulting object keeps
 * those lists, existence flags, line endings and binary flags in final fields. Two system
 * properties, read once at class load, control whether binary details are skipped and the size
 * limit SizeLimitedSource uses.
 */
package nortania;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.jetbrains.annotations.NotNull;

public final class FileComparer {
   private static final AppLogger log = LogManager.getLogger("sc.filecompare");
   /**
    * Set from compare.skipBinaryComparison, falling back to compare.skip-binary-comparison,
    * default false; when true, the length and hash of binary files are not computed.
    */
   private static final boolean skipBinaryComparison;
   /**
    * Byte limit read by SizeLimitedSource; the static block sets its property names and default.
    */
   static final int maximumFileSize;
   private final List leftLines;
   private final List rightLines;
   private final boolean leftExists;
   private final boolean rightExists;
   @NotNull
   private final LineEnding leftEncoding;
   @NotNull
   private final LineEnding rightEncoding;
   private final boolean leftBinary;
   private final boolean rightBinary;

   /**
    * Detection runs before any content is read; a side whose detection fails is treated as text
    * after an error message is posted to owner.
    */
   public static FileComparer compare(ReaderFactory2 leftReaderFactory, ReaderFactory2 rightReaderFactory, StreamSource leftSource, StreamSource rightSource, @NotNull TextFileDetector detector1, DialogOwner owner) {
      if (detector1 == null) {
         throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
      } else {
         boolean leftBinary = isBinaryFile(leftReaderFactory, leftSource, detector1, owner);
         boolean rightBinary = isBinaryFile(rightReaderFactory, rightSource, detector1, owner);
         return compareFiles(leftReaderFactory, rightReaderFactory, leftSource, rightSource, leftBinary, rightBinary);
      }
   }

   /**
    * The checked IOException and CancelException declared by buildComparison are rethrown wrapped
    * in WrappedRuntimeException, and NoCancel is passed, so no cancellation is offered.
    */
   private static FileComparer compareFiles(ReaderFactory2 leftReaderFactory, ReaderFactory2 rightReaderFactory, StreamSource leftSource, StreamSource rightSource, boolean leftBinary, boolean rightBinary) {
      try {
         return buildComparison(leftReaderFactory, rightReaderFactory, leftSource, rightSource, leftBinary, rightBinary, true, NoCancel.INSTANCE);
      } catch (IOException | CancelException e) {
         throw new WrappedRuntimeException(e);
      }
   }

   /**
    * A null source adds nothing. Otherwise the first line is always the binary notice, followed
    * either by the skip notice or by the length and hash lines.
    */
   private static void addFileDetails(List lines, StreamSource streamSource) throws SyncException2 {
      if (streamSource == null) {
         return;
      }
      lines.add("File is binary or too large to display.");
      if (skipBinaryComparison) {
         lines.add("Details skipped.");
         return;
      }
      // The wrapper counts the bytes the digest reads, giving the length from the same pass; if
      // the source was never opened, the length stays -1 and prints as unknown.
      LengthTrackingSource source = new LengthTrackingSource(streamSource);
      byte[] digest = new byte[0];
      try {
         byte[] sha1Digest = FileUtils2.sha1Digest(source);
         digest = sha1Digest;
      } catch (NoSuchAlgorithmException e) {
         log.warn(e.getMessage());
      } catch (SyncException2 e) {
         throw e;
      } catch (IOException e) {
         log.errorException("Could not read " + streamSource.toString(), e);
      }
      long length = source.getLength();
      // Known lengths use the default locale's number grouping, so 1234567 may print as 1,234,567.
      lines.add("File length: " + (length >= 0L ? DecimalFormat.getNumberInstance().format(length) : "unknown"));
      StringBuilder hash;
      (hash = new StringBuilder()).append("SHA hash   : ");
      if (digest.length > 0) {
         for (int i = 0; i < digest.length; ++i) {
            // A space goes before every index whose distance from the end is even, grouping the
            // hex from the right: a 4-byte digest gives aabb ccdd, and a 5-byte one gives aa bbcc
            // ddee.
            if (i > 0 && (digest.length - i) % 2 == 0) {
               hash.append(' ');
            }
            StringUtils.appendHex(digest[i], 2, hash);
         }
      } else {
         hash.append("unknown");
      }

      lines.add(hash.toString());
   }

   private FileComparer(List leftLines, List rightLines, boolean leftExists, boolean rightExists, @NotNull LineEnding leftEncoding, @NotNull LineEnding rightEncoding, boolean leftBinary, boolean rightBinary) {
      if (leftLines == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else if (rightLines == null) {
         throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
      } else if (leftEncoding == null) {
         throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
      } else if (rightEncoding == null) {
         throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
      } else {
         this.leftLines = leftLines;
         this.rightLines = rightLines;
         this.leftExists = leftExists;
         this.rightExists = rightExists;
         this.leftEncoding = leftEncoding;
         this.rightEncoding = rightEncoding;
         this.leftBinary = leftBinary;
         this.rightBinary = rightBinary;
      }
   }

   public final boolean getLeftBinary() {
      return this.leftBinary;
   }

   public final boolean getRightBinary() {
      return this.rightBinary;
   }

   public final List getLeftLines() {
      List lines = this.leftLines;
      if (lines == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return lines;
      }
   }

   public final List getRightLines() {
      List lines = this.rightLines;
      if (lines == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return lines;
      }
   }

   public final boolean getLeftExists() {
      return this.leftExists;
   }

   public final boolean getRightExists() {
      return this.rightExists;
   }

   @NotNull
   public final LineEnding getLeftEncoding() {
      LineEnding encoding = this.leftEncoding;
      if (encoding == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return encoding;
      }
   }

   @NotNull
   public final LineEnding getRightEncoding() {
      LineEnding encoding = this.rightEncoding;
      if (encoding == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return encoding;
      }
   }

   /**
    * Each side is built in its own try block, so a failure on the left does not stop the right
    * from loading.
    */
   private static FileComparer buildComparison(
      ReaderFactory2 leftReaderFactory,
      ReaderFactory2 rightReaderFactory,
      StreamSource leftSource,
      StreamSource rightSource,
      boolean leftBinary,
      boolean rightBinary,
      boolean unusedFlag,
      CancelFlag cancelFlag
   ) throws IOException, CancelException {
      List leftLines = new ArrayList();

      boolean leftExists = false;
      LineEnding leftEncoding = LineEnding.UNKNOWN;

      try {
         try {
            if (leftBinary) {
               addFileDetails(leftLines, leftSource);
            } else {
               ParseResult leftResult;
               // A null source yields the immutable Collections.emptyList; a parsed source
               // replaces the preallocated list with its own lines.
               leftLines = (leftResult = loadContent(leftSource, leftReaderFactory, cancelFlag)) != null ? leftResult.getLines() : Collections.emptyList();
               if (leftResult != null) {
                  leftEncoding = leftResult.getFileInfo();
               }
            }
         } catch (SyncException2 e) {
            // SyncException2 from parsing or hashing becomes a "too large" line. When parsing
            // threw, the list is still the empty ArrayList, so the notice is its only line.
            addTooLargeNotice(leftLines);
         }

         // This is reached only without IOException or cancellation, so a side that failed there
         // reports as missing even with a non-null source, and its lines keep whatever was added
         // before the failure.
         leftExists = leftSource != null;
      } catch (IOException e) {
         log.warn(e.getMessage());
      } catch (CancelException e) {
         // cancelled: this side stays empty
      }

      List rightLines = new ArrayList();
      boolean rightExists = false;
      LineEnding rightEncoding = LineEnding.UNKNOWN;

      try {
         try {
            if (rightBinary) {
               addFileDetails(rightLines, rightSource);
            } else {
               ParseResult rightResult;
               rightLines = (rightResult = loadContent(rightSource, rightReaderFactory, NoCancel.INSTANCE)) != null ? rightResult.getLines() : Collections.emptyList();
               if (rightResult != null) {
                  rightEncoding = rightResult.getFileInfo();
               }
            }
         } catch (SyncException2 e) {
            addTooLargeNotice(rightLines);
         }

         rightExists = rightSource != null;
      } catch (IOException e) {
         log.warn(e.getMessage());
      } catch (CancelException e) {
         // cancelled: this side stays empty
      }

      // Line endings stay UNKNOWN for binary, missing or failed sides.
      return new FileComparer(leftLines, rightLines, leftExists, rightExists, leftEncoding, rightEncoding, leftBinary, rightBinary);
   }

   private static void addTooLargeNotice(List list) {
      list.add("File is too large to display.");
   }

   /**
    * Returns false, treating the file as text, when the detector throws FileNotFoundException or
    * another IOException; each case is logged and reported to the owner dialog.
    */
   private static boolean isBinaryFile(ReaderFactory2 readerFactory, StreamSource source, @NotNull TextFileDetector detector, DialogOwner owner) {
      if (detector == null) {
         throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
      } else {
         try {
            return detector.isBinary(readerFactory, source);
         } catch (FileNotFoundException e) {
            log.warnException("", e);
            DialogButtonBuilder.postErrorMessage("File Type Detector", "Could not detect file type (text/binary).", "Can't find '" + source.toString() + "'.", false, owner);
         } catch (IOException e) {
            log.errorException("", e);
            DialogButtonBuilder.postErrorMessage("File Type Detector", "Could not detect file type (text/binary).", "Can't access '" + source.toString() + "': " + e.getMessage(), false, owner);
         }

         return false;
      }
   }

   private static ParseResult loadContent(StreamSource source, ReaderFactory2 readerFactory, CancelFlag cancelFlag) throws IOException, CancelException {
      // A null source returns null, which buildComparison turns into an empty, non-existent side.
      return source == null ? null : ParseResult.parseStream(source, readerFactory, cancelFlag);
   }

   static {
      // The camel-case property wins; the hyphenated one only supplies its fallback value.
      skipBinaryComparison = SystemProperties.getBoolean("compare.skipBinaryComparison", SystemProperties.getBoolean("compare.skip-binary-comparison", false));
      // Read with bounds 0 and Integer.MAX_VALUE; when neither property is set, the default is
      // 1000000.
      maximumFileSize = SystemProperties.getInt("compare.maximumFileSize", 0, Integer.MAX_VALUE, SystemProperties.getInt("compare.maximum-file-size", 0, Integer.MAX_VALUE, 1000000));
   }
}
