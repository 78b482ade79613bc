/*
 * Static file and stream helpers: temp directories locked until shutdown, recursive deletion and
 * listing, copying by stream or channel, line-by-line re-encoding, moving with retries, content
 * comparison, SHA-1 digests and BOM writing. Most public methods catch every Throwable and pass it
 * through rethrowUnchecked, so checked IOExceptions escape them undeclared. copyFile picks a
 * stream copy or a channel copy from a flag read once when the class loads, and moveFile falls
 * back on copyFile and deleteFile. Directory listings all go through listNames, which normalizes
 * names to NFC before listChildren and collectDescendants turn them into File objects.
 */
package nortania;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * I/O Facade class that fills gaps in Java standard lib.
 */

public final class FileUtils2 {
    /**
     * Read once when the class loads; only the value "true", in any letter case, turns on stream
     * copying, and anything else, including an absent property, selects the FileChannel path.
     */
    private static final boolean streamCopy = Boolean.TRUE.toString().equalsIgnoreCase(System.getProperty("q.io.stream", "false"));

    /**
     * @param suffix may be null.
     * @param dir    may be null.
     */
    public static File createLockedTempDir(final String prefix, final String suffix, final File dir) throws IOException {
        final File temp;

        // Prefix, suffix and dir are passed on; a null dir means the default temp location.
        temp = File.createTempFile(prefix, suffix, dir);
        // createTempFile makes a regular file with a unique name; deleting it and creating a
        // directory at the same path reuses that unique name.
        temp.delete();
        temp.mkdirs();

        // An open output stream on a lock file inside the directory is kept for the rest of the
        // process; the TempDirLock hook closes it and deletes the whole tree at shutdown.
        final File file = new File(temp, "__________lock_______");
        final FileOutputStream stream = new FileOutputStream(file);
        ShutdownHooks.addHook(new TempDirLock(stream, temp));
        return temp;
    }

    /**
     * Deletes a directory tree depth-first and returns whether path itself was deleted at the end;
     * a null path or one that is not a directory gives false and nothing is removed. Results of
     * deleting the children are not checked, so only the final delete decides the result.
     */
    public static boolean deleteRecursively(final File path) {
        boolean result;
        if (path != null && path.isDirectory()) {
            for (File file : (List<File>) listChildren(path)) {
                if (file.isDirectory()) {
                    try {
                        // A child directory is recursed into only when its canonical parent equals
                        // the canonical path; a symlinked directory resolves elsewhere, e.g.
                        // dir/link pointing to /other/x has parent /other, so only the link is
                        // removed and its target is left alone.
                        if (file.getCanonicalFile().getParentFile().equals(path.getCanonicalFile())) {
                            deleteRecursively(file);
                        } else {
                            // the child is not a real child but a symlink -> delete only the link, don't recurse
                            LogManager.getLogger("q.io").info("Skipping symlink " + file + " from recursive deletion.");
                            file.delete();
                        }
                    } catch (IOException e) {
                        // An IOException while resolving canonical paths is logged, that child is
                        // left in place, and the loop goes on with the next child.
                        LogManager.getLogger("q.io").warnException(e.getMessage(), e);
                    }
                } else {
                    file.delete();
                }
            }
            result = path.delete();
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Deletes file, throws exception if deletion fails and file exists.
     *
     * @see File#delete()
     */
    public static void deleteFile(final File file) {
        try {
            // A false result from delete is accepted when the file no longer exists, so deleting
            // an absent file does not throw; only a file that survives the call raises an
            // IOException, which leaves unchecked.
            if (!file.delete() && file.exists()) {
                throw new IOException("Could not delete '" + file.getAbsolutePath() + "'.");
            }
        } catch (final Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    public static void createDirectory(File target) {
        try {
            // mkdirs also returns false when the directory already exists, so this throws in that
            // case too; createDirectories is the variant that accepts an existing directory.
            if (!target.mkdirs()) {
                throw new IOException("Could not create directory '" + target + "'.");
            }
        } catch (final Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    public static String stripTrailingSeparator(final String path) {
        // Removes one trailing separator only, e.g. "a/b/" becomes "a/b" and "a//" becomes "a/"; a
        // path without one is returned as given.
        if (path.endsWith(File.separator) || path.endsWith("/")) {
            return path.substring(0, path.length() - File.separator.length());
        }
        return path;
    }

    private static String readText(final InputStream is, final String encoding) throws IOException {
        // Reads one char at a time into a builder and closes the reader, and with it the stream,
        // in every case, including when decoding fails.
        final BufferedReader reader = new BufferedReader(new InputStreamReader(is, encoding));
        try {
            final StringBuilder builder = new StringBuilder();
            int ch = reader.read();
            while (ch >= 0) {
                builder.append((char) ch);
                ch = reader.read();
            }
            return builder.toString();
        } finally {
            FileUtils2.closeQuietly(reader);
        }
    }

    public static String readTextDefaultEncoding(final InputStream is) throws IOException {
        // Uses the JVM's file.encoding property and falls back to UTF-8 only when that property is
        // absent.
        String encoding = System.getProperty("file.encoding");
        if (encoding == null) {
            encoding = "UTF-8";
        }
        return readText(is, encoding);
    }

    /**
     * Copies stream data from src to dst. Does not close any streams.
     */
    public static void copyStream(InputStream src, OutputStream dst) {
        try {
            try {
                // Copies in 64 KiB chunks until read returns less than one; dst is flushed even
                // when reading or writing throws, and neither stream is closed here.
                byte[] buffer = new byte[65536];
                int bytesRead = src.read(buffer);
                while (bytesRead > 0) {
                    dst.write(buffer, 0, bytesRead);
                    bytesRead = src.read(buffer);
                }
            } finally {
                dst.flush();
            }
        } catch (final Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Copies file _src_ to file _dst_. Overwrites file _dst_ if it already exists.
     *
     * @param dst target - must not be null
     */
    @SuppressWarnings({"ResultOfMethodCallIgnored"})
    public static void copyFile(final File src, final File dst) {

        try {
            if (streamCopy) {

                File dstFile = dst;
                // A directory destination receives a file named after src, e.g. copying a.txt to
                // /out writes /out/a.txt; an existing file there is overwritten.
                if (dstFile.isDirectory()) {
                    dstFile = new File(dstFile, src.getName());
                }

                final InputStream fis = new FileInputStream(src);
                try {
                    final OutputStream fos = new FileOutputStream(dstFile);
                    try {
                        copyStream(fis, fos);
                    } finally {
                        try {
                            // Each stream is closed in its own finally block, so a failing close
                            // is only logged and the other stream still gets closed.
                            fos.close();
                        } catch (final IOException ioe4) {
                            LogManager.getLogger("q.io").errorException("Could not close output stream for " + dstFile, ioe4);
                        }
                    }
                } finally {
                    try {
                        fis.close();
                    } catch (final IOException ioe3) {
                        LogManager.getLogger("q.io").errorException("Could not close input stream for " + src, ioe3);
                    }
                }
            } else {
                copyFileChannel(src, dst);
            }
        } catch (final Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    private static void copyFileChannel(final File src, final File dst) throws IOException {
        if (src == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (dst == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        File dstFile = dst;
        if (dstFile.isDirectory()) {
            dstFile = new File(dstFile, src.getName());
        }

        FileChannel iChannel = null;
        FileChannel oChannel = null;
        FileInputStream inStream = null;
        FileOutputStream outStream = null;
        try {
            iChannel = (inStream = new FileInputStream(src)).getChannel();
            oChannel = (outStream = new FileOutputStream(dstFile)).getChannel();
            // transferTo may move fewer bytes than asked, so the loop advances pos by each return
            // value until the size measured at the start has been copied.
            final long size = iChannel.size();
            long pos = 0;
            while (pos < size) {
                pos += iChannel.transferTo(pos, size - pos, oChannel);
            }
        } finally {
            // Channels and then streams are each closed through closeAndLog, so one failing close
            // is logged and does not stop the rest.
            closeAndLog(iChannel, "Could not close input channel for %s", src);
            closeAndLog(oChannel, "Could not close output channel for %s", dstFile);
            closeAndLog(inStream, "Could not close input stream for %s", src);
            closeAndLog(outStream, "Could not close output stream for %s", dstFile);
        }
    }

    public static void copyLines(final URL url, final File dst,
                                 final String inEnc, final String outEnc,
                                 final LineSeparator separator) {
        // Same as copyLinesFiltered with no transformer, so every line is kept.
        copyLinesFiltered(url, dst, inEnc, outEnc, separator, null);
    }

    public static void copyLinesFiltered(final URL url,
                                         final File dst,
                                         final String inEnc,
                                         final String outEnc,
                                         final LineSeparator separator,
                                         final Transformer transformer) {
        try {
            final InputStream is = url.openStream();
            try {
                // Lines are decoded with inEnc and re-encoded with outEnc; readLine drops the
                // original line endings and separator supplies the new ones.
                final BufferedReader reader = new BufferedReader(new InputStreamReader(is, inEnc));
                final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dst), outEnc));
                try {
                    boolean linePrepended = false;
                    String line = reader.readLine();
                    while (line != null) {
                        if (transformer != null) {
                            // The transformer may rewrite a line or return null to drop it.
                            line = (String) transformer.transform(line);
                        }

                        if (line != null) {
                            // The separator is written only before a kept line that follows
                            // another kept line, so the output ends without one; e.g. lines a, b,
                            // c with b dropped give a, separator, c.
                            if (linePrepended) {
                                separator.writeTo(writer);
                            }

                            writer.write(line);
                            linePrepended = true;
                        }

                        line = reader.readLine();
                    }
                } finally {
                    try {
                        // Closing the writer flushes its buffer; a failure there is logged rather
                        // than thrown, and the URL stream is still closed afterwards.
                        writer.close();
                    } catch (final IOException e) {
                        LogManager.getLogger("q.io").errorException("Could not close output stream for " + dst, e);
                    }
                }
            } finally {
                try {
                    is.close();
                } catch (final IOException e) {
                    LogManager.getLogger("q.io").errorException("Could not close input stream for URL " + url, e);
                }
            }
        } catch (final Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * @return true if {@code f1} and {@code f2} have equal content; otherwise - false
     */
    public static boolean filesEqual(final File f1, final File f2) throws IOException {
        try {
            // Both streams are closed by try-with-resources whatever contentEquals returns or
            // throws.
            try (final FileInputStream input1 = new FileInputStream(f1)) {
                try (final FileInputStream input2 = new FileInputStream(f2)) {
                    return contentEquals(input1, input2);
                }
            }
        } catch (final Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    public static void writeString(final File file, final String data) {
        try {
            // FileWriter encodes with the platform's default charset and truncates any existing
            // file.
            try (final BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
                writer.write(data);
            }
        } catch (final Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Moves/renames <code>src</code> to <code>dst</code>.
     */

    public static void moveFile(final File src, final File dst) throws IOException {
        // Up to 100 rename tries; the wait after each failure doubles from 2 ms and stops growing
        // at 128 ms, i.e. 2, 4, 8, 16, 32, 64, 128, 128, ... ms.
        int sleepPeriod = 2;
        for (int i = 0; i < 100; i++) {
            if (src.renameTo(dst)) {
                return;
            }

            // From the eleventh failed rename (i = 10) onward, or from the first one when
            // core.file.alwaysUseRenameFallback is set, each try also attempts copy then delete.
            if (i >= 10 || SystemProperties.getBoolean("core.file.alwaysUseRenameFallback", false)) {
                // If we fail to move files a few times, fall back to slow copy-delete.
                LogManager.getLogger("q.io").info("Rename fallback: copying " + src + " to " + dst + ".");
                try {
                    // The unreachable throw gives the catch clause below a checked IOException to
                    // accept; without it the compiler rejects that catch.
                    if (false) {
                        // copyFile and deleteFile rethrow IOException unchecked
                        throw (IOException) null;
                    }
                    copyFile(src, dst);
                    // src is deleted only after copyFile returned normally, so a failed copy
                    // leaves the source in place.
                    deleteFile(src);
                    return;
                } catch (final IOException ioe) {
                    LogManager.getLogger("q.io").warn("Rename fallback failed: " + ioe.getMessage());
                }
            }

            LogManager.getLogger("q.io").warn("Renaming of " + src + " to " + dst + " failed, going to retry.");

            try {
                // An interrupt only cuts this wait short; the loop still goes on with the next
                // try.
                Thread.sleep(sleepPeriod);
            } catch (final InterruptedException ie) {
                // ignored
            }
            if (sleepPeriod < 128) {
                sleepPeriod <<= 1;
            }
        }
        // Reached only after all 100 tries failed; the message records existence and write access
        // of both paths.
        throw new IOException("Could not rename '" + src + "' to '" + dst + "';"
                + "src.exists=" + src.exists() + ";"
                + "dst.exists=" + dst.exists() + ";"
                + "src.canWrite=" + src.canWrite() + ";"
                + "dst.canWrite=" + dst.canWrite());
    }

    public static boolean moveToFreeName(final File src, final File nearDst, final int startSuffix) {
        if (!nearDst.exists()) {
            // Returns whether this rename succeeded.
            return src.renameTo(nearDst);
        }
        // Otherwise tries names made by appending 0 to 99 to the absolute path, e.g. /tmp/log.txt0
        // then /tmp/log.txt1, and returns true at the first one that is free and accepts the
        // rename.
        for (int i = 0; i < 100; i++) {
            final File toFile = new File(nearDst.getAbsolutePath() + i);
            if (!toFile.exists() && src.renameTo(toFile)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates dir and any missing ancestors one mkdir at a time, parents first, and returns
     * quietly when dir is already a directory.
     */
    public static void createDirectories(final File dir) {
        try {
            if (dir == null) {
                throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
            }
            if (dir.isDirectory()) {
                return;
            }
            // A regular file at this path would make mkdir fail, so this case gets its own
            // message.
            if (dir.isFile()) {
                throw new IOException("Could not create directory '" + dir.getAbsolutePath() + "' because there already exists a file with same name.");
            }
            // getParentFile is null for a single relative name or a root, which ends the
            // recursion.
            File parent = dir.getParentFile();
            if (parent != null) {
                createDirectories(parent);
            }
            if (!dir.mkdir()) {
                throw new IOException("Could not create directory '" + dir.getAbsolutePath() + "'.");
            }
        } catch (final Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    private static Collection listNames(final File dir) {
        // names are normalized to NFC
        final String[] names;
        // list returns null when dir is not a directory or cannot be read; that becomes an empty
        // collection.
        if ((names = dir.list()) == null) {
            return Collections.emptyList();
        }

        final Collection normalized = new ArrayList(names.length);

        for (final String str : names) {
            // NFC turns decomposed names into composed ones, e.g. an e followed by a separate
            // combining accent becomes one character, so names compare equal whichever form the
            // file system stored.
            normalized.add(str == null ? null : Normalizer.normalize(str, Normalizer.Form.NFC));
        }

        return normalized;
    }

    /**
     * Returns one File per entry, built from dir's path and the normalized name, in the order list
     * returned them.
     */
    public static List listChildren(final File dir) {
        final Collection names = listNames(dir);
        final List result = new ArrayList(names.size());
        for (final Object name1 : names) {
            final String name = (String) name1;
            result.add(new File(dir.getPath(), name));
        }
        return result;
    }

    public static List listDescendants(final File dir, final boolean recursive) {
        // false limits the walk to direct children; true passes Integer.MAX_VALUE, which in
        // practice sets no depth limit.
        return collectDescendants(dir, recursive ? Integer.MAX_VALUE : 1);
    }

    /**
     * @param dpt should be > 0 to have any effect.
     */
    private static List collectDescendants(final File dir, final int dpt) {
        if (dir == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        GuiUtils.assertTrue(dpt > 0);

        // depth counts the levels still allowed below the children: with dpt 1 it is 0 and no
        // subdirectory is entered, with dpt 2 grandchildren are included.
        final int depth = dpt - 1;

        final Collection names = listNames(dir);
        final List descendants = new ArrayList(names.size());
        for (final Object name1 : names) {
            final String name = (String) name1;
            File child = new File(dir.getPath(), name);
            // Each child is added before its own descendants, so the list comes out in pre-order.
            descendants.add(child);
            if (child.isDirectory() && depth > 0) {
                descendants.addAll(collectDescendants(child, depth));
            }
        }
        return descendants;
    }

    /**
     * Compares two files. You should use this method instead of File.eq... methods.
     *
     * @param f1    not null
     * @param f2    not null
     * @param error used to report an error while resolving the canonical files
     * @return true if both canonical files are equal
     */
    public static boolean isSameFile(final File f1, final File f2, final AppLogger error) {
        try {
            // Absolute then canonical form resolves relative paths, . and .. segments and symbolic
            // links before the comparison.
            final File ff1 = f1.getAbsoluteFile().getCanonicalFile();
            final File ff2 = f2.getAbsoluteFile().getCanonicalFile();
            return ff1.equals(ff2);
        } catch (final IOException ioe) {
            // A failure to resolve either path is reported to error and counts as not the same
            // file.
            error.warnException(ioe.getMessage() + "\n" + "file1=" + f1 + "\n" + "file2=" + f2, ioe);
            return false;
        }
    }

    public static byte[] sha1Digest(final StreamSource streamSource) throws IOException, java.security.NoSuchAlgorithmException {
        // SHA is the standard MessageDigest name for SHA-1, which yields 20 bytes.
        return digest(streamSource, "SHA");
    }

    private static byte[] digest(final StreamSource streamSource, final String algorithm) {
        try {
            final MessageDigest digest = MessageDigest.getInstance(algorithm);
            // The stream from streamSource is closed by try-with-resources.
            try (final InputStream is = streamSource.open()) {
                final byte[] buf = new byte[65536];
                int read = is.read(buf);
                boolean readSomething = false;
                while (read > 0) {
                    readSomething = true;
                    digest.update(buf, 0, read);
                    read = is.read(buf);
                }
                // An empty stream yields an empty array, not the digest of zero bytes.
                return readSomething ? digest.digest() : new byte[0];
            }
        } catch (final Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * A null argument does nothing and an IOException from close is swallowed; other exceptions
     * still propagate.
     */
    public static void closeQuietly(final Closeable closeable) {
        try {
            if (closeable == null) {
                return;
            }
            closeable.close();
        } catch (final IOException ioe) {
            // no-op
        }
    }

    public static void writeBom(final String encoding, final OutputStream w) {
        try {
            // write(int) keeps only the low byte, so each char here is one byte: FF FE for
            // UTF-16LE, FE FF for UTF-16BE and EF BB BF for UTF-8; any other encoding name writes
            // nothing.
            if (CompareUtils.nullSafeEquals(encoding, "UTF-16LE")) {
                w.write('\u00FF');// 255
                w.write('\u00FE');// 254
            } else if (CompareUtils.nullSafeEquals(encoding, "UTF-16BE")) {
                w.write('\u00FE');// 254
                w.write('\u00FF');// 255
            } else if (CompareUtils.nullSafeEquals(encoding, "UTF-8")) {
                //BOM=EFBBBF
                w.write('\u00EF');// 239
                w.write('\u00BB');// 187
                w.write('\u00BF');// 191
            }
        } catch (final Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Walks up from folder through its parents and returns the first that is an existing
     * directory, e.g. /a/b/c with only /a present gives /a; null when no level exists or folder is
     * null.
     */
    public static File findExistingDirectory(File folder) {
        while (folder != null) {
            if (folder.isDirectory()) {
                return folder;
            }

            folder = folder.getParentFile();
        }

        return null;
    }

    private static boolean contentEquals(final InputStream input1, final InputStream input2) throws IOException {
        final InputStream bufInput1 = new BufferedInputStream(input1);
        final InputStream bufInput2 = new BufferedInputStream(input2);

        // Compares byte by byte until input1 ends, then requires input2 to be at its end too, so a
        // longer second stream also gives false.
        int ch = bufInput1.read();
        while (ch != -1) {
            final int ch2 = bufInput2.read();
            if (ch != ch2) {
                return false;
            }
            ch = bufInput1.read();
        }

        final int ch2 = bufInput2.read();
        return ch2 == -1;
    }

    /**
     * The message is formatted only when close fails; a null closeable is skipped.
     */
    private static void closeAndLog(final Closeable closeable, final String format, final Object... args) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (final IOException e) {
            LogManager.getLogger("q.io").errorException(String.format(format, args), e);
        }
    }

    /**
     * T is inferred as RuntimeException at each call site, so a checked exception is thrown
     * without being declared; callers write throw rethrowUnchecked(t) so the compiler sees that
     * path end, though the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable source) throws T {
        throw (T) source;
    }

}
