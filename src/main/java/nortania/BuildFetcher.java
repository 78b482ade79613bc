/*
 * Fills a target directory with every file listed in an update index. For each entry it copies a
 * local file from the source directory when that file's SHA-1 matches the entry label, and
 * downloads the entry's URL otherwise. run calls fetchFiles twice: the first pass only supplies
 * missing files, and the second also replaces files whose hash is wrong. The outcome goes to the
 * UpdateFetcher as abortFetch, logFailure or install. cancel sets a flag under this object's lock,
 * and download polls it through FetchCancelSignal; a set flag turns the download into a
 * CancelException.
 */
package nortania;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

final class BuildFetcher implements Runnable {
    /**
     * Written by cancel and read by FetchCancelSignal, both holding the lock on this instance, so
     * a cancel made from another thread is seen by the fetching thread.
     */
    boolean cancelled;

    private static final AppLogger LOG = LogManager.getLogger("q.application.update");

    private final File targetDir;
    private final File sourceDir;
    private final UpdateIndex manifest;
    private final UpdateFetcher resultHandler;
    private final TaskListener outcomeListener;
    private final HttpProxySettings connectionOptions;
    private final ConnectionGate request;

    /**
     * Copies the URL's content into the stream in 64 KiB chunks. When a dialog owner is given, the
     * input is opened through ProxyConnector.openInputStream with the product name; otherwise a
     * plain connection is opened with the proxy settings and gate. The stream is flushed but left
     * open for the caller to close.
     */
    public static void download(URL url, OutputStream stream, HttpProxySettings options, ConnectionGate gate, CancelFlag cancelFlag, DialogOwner dialogOwner) throws IOException, CancelException {
        if (url == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (stream == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (options == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (gate == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (cancelFlag == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        LOG.debug(new StringBuilder().append("Connecting to ").append(url).toString());
        InputStream input;
        if (dialogOwner != null) input = ProxyConnector.openInputStream(GuiUtils.getProductName(), url, options, gate, dialogOwner);
        else {
            input = ProxyConnector.openConnection(url, options, gate).getInputStream();
        }
        try {
            try {
                byte[] buffer = new byte[65536];
                int num = input.read(buffer);
                // read returns -1 at end of stream, which ends the loop.
                while (num > 0) {
                    // The flag is checked after a chunk is read but before it is written, so a
                    // cancelled download keeps only the chunks written before the check.
                    if (cancelFlag.isCancelled()){
                        throw new CancelException();
                    }
                    stream.write(buffer, 0, num);
                    num = input.read(buffer);
                }
            } finally {
                // The nested finally blocks flush the output even on cancel or failure, and still
                // close the input if the flush itself throws.
                stream.flush();
            }
        } finally {
            input.close();
        }
    }

    public BuildFetcher(File targetDir, File sourceDir, UpdateIndex manifest, UpdateFetcher resultHandler, TaskListener outcomeListener, HttpProxySettings connectionOptions, ConnectionGate request) {
        if (targetDir == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (sourceDir == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (manifest == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (resultHandler == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        if (outcomeListener == null) {
            throw new IllegalArgumentException("Argument 4 for @NotNull parameter must not be null");
        }
        if (connectionOptions == null) {
            throw new IllegalArgumentException("Argument 5 for @NotNull parameter must not be null");
        }
        if (request == null) {
            throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
        }
        this.targetDir = targetDir;
        this.sourceDir = sourceDir;
        this.manifest = manifest;
        this.resultHandler = resultHandler;
        this.outcomeListener = outcomeListener;
        this.connectionOptions = connectionOptions;
        this.request = request;
    }

    @Override
    public final void run() {
        try {
            // Shared by both passes, so the final report holds entries that failed in either pass.
            Set<IndexEntry> failedFiles = new HashSet<IndexEntry>();

            // First pass fetches missing files, second pass also re-fetches files with a wrong hash
            if (!fetchFiles(failedFiles, false)) {
                this.resultHandler.abortFetch(this.targetDir, this.outcomeListener);
                return;
            }
            if (!fetchFiles(failedFiles, true)) {
                this.resultHandler.abortFetch(this.targetDir, this.outcomeListener);
                return;
            }

            // Any skipped name, hash mismatch or retryable I/O error blocks installation. For
            // example, failures for a and b give "Following files couldn't be fetched or have bad
            // SHA: [a, b]".
            if (failedFiles.size() > 0) {
                StringBuilder sb = new StringBuilder();
                sb.append("Following files couldn't be fetched or have bad SHA: [");
                Iterator<IndexEntry> iterator = failedFiles.iterator();
                while (iterator.hasNext()) {
                    IndexEntry indexEntry = iterator.next();
                    sb.append(indexEntry);
                    if (iterator.hasNext()) {
                        sb.append(", ");
                    }
                }
                sb.append("]");
                LOG.warn(sb.toString());
                resultHandler.logFailure(this.targetDir, this.manifest, sb.toString(), this.outcomeListener);
                return;
            }
            resultHandler.install(this.manifest, this.outcomeListener);
        } catch (CancelException e) {
            LOG.warn(new StringBuilder().append("Fetching for '").append(this.targetDir.getAbsolutePath()).append(" cancelled.").toString());
            this.resultHandler.abortFetch(this.targetDir, this.outcomeListener);
        }
    }

	public final File getTargetDir() {
		return targetDir;
	}

	public final void cancel() {
		synchronized (this) {
			cancelled = true;
		}
	}

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. With base /t, the
     * name "../x" resolves to /x and is rejected. An empty name resolves to /t itself, which the
     * equality test also rejects.
     */
    private static boolean isWithin(File baseDir, File file) throws IOException {
        java.nio.file.Path basePath = baseDir.getCanonicalFile().toPath();
        java.nio.file.Path path = file.getCanonicalFile().toPath();
        return path.startsWith(basePath) && !path.equals(basePath);
    }

    /**
     * Returns true when every entry has been handled, even if some of them were added to
     * failedFiles. It returns false when a connection-level error aborts the loop, or when an
     * IOException escapes the per-file handling. CancelException is not caught here and reaches
     * run.
     */
    private boolean fetchFiles(Set<IndexEntry> failedFiles, boolean verifyHash) throws CancelException {
        try {
            List<IndexEntry> entries = manifest.getEntries();
            for (IndexEntry entry : entries) {
                String entryName = entry.getName();
                File target = new File(targetDir, entryName);
                if (!isWithin(targetDir, target)) {
                    LOG.warn(new StringBuilder().append("File name '").append(entryName).append("' does not denote a file inside ").append(targetDir).append("; skipping.").toString());
                    failedFiles.add(entry);
                    continue;
                }
                // In the first pass an existing file is kept whatever its content. In the second
                // pass its SHA-1 is recomputed and compared with the entry label, and a mismatch
                // causes it to be fetched again.
                if (!target.exists() || ((verifyHash) && (!CompareUtils.nullSafeEquals(AppFiles.fileSha1(target), entry.getLabel())))) {
                    File file = target.getParentFile();
                    // Entry names may contain subdirectories, so the parent of the target is
                    // created before the copy or download.
                    if (!file.isDirectory()) FileUtils2.createDirectory(file);
                    // Prefer a matching local copy over downloading
                    File source = new File(sourceDir, entryName);
                    // The local copy must also lie inside the source directory and match the
                    // expected hash, or else it is ignored and the URL is used.
                    if ((source.exists()) && (isWithin(sourceDir, source)) && (CompareUtils.nullSafeEquals(AppFiles.fileSha1(source), entry.getLabel()))) {
                        LOG.info(new StringBuilder().append("Copying ").append(source).append(" to ").append(target).toString());
                        FileUtils2.copyFile(source, target);
                    } else {
                        URL url = entry.getUrl();
                        try {
                            LOG.info(new StringBuilder().append("Reading ").append(target).append(" from ").append(url).toString());
                            // Opening the stream truncates any existing target, so a partial file
                            // is replaced.
                            FileOutputStream stream = new FileOutputStream(target);
                            // If download throws, a failure while closing is added as suppressed,
                            // so the download error is the one that propagates.
                            Throwable exception = null;
                            try {
                                BuildFetcher.download(url, stream, connectionOptions, request, new FetchCancelSignal(this), null);
                            } catch (Throwable e) {
                                exception = e;
                                throw e;
                            } finally {
                                if (exception != null) {
                                    try {
                                        stream.close();
                                    } catch (Throwable e) {
                                        exception.addSuppressed(e);
                                    }
                                } else
                                    stream.close();
                            }
                            // The bad file is deleted, so the second pass sees it as missing and
                            // downloads it again.
                            if (!CompareUtils.nullSafeEquals(AppFiles.fileSha1(target), entry.getLabel())) {
                                LOG.warn(new StringBuilder().append("File ").append(target).append(" read from URL '").append(entry.getUrl()).append("' does not match expected SHA; going to try again another time.").toString());
                                failedFiles.add(entry);
                                FileUtils2.deleteFile(target);
                            }
                        } catch (IOException e) {
                            LOG.warn(new StringBuilder().append("I/O-error encountered reading file ").append(target).append(" from URL '").append(entry.getUrl()).append("': ").append(e.getMessage()).toString());
                            // These exception types abort the whole fetch, and the remaining
                            // entries are not tried. Any other I/O error fails only this entry and
                            // deletes what was written.
                            if ((e instanceof FileNotFoundException) || (e instanceof MalformedURLException) || (e instanceof SocketException) || (e instanceof UnknownHostException)) {
                                LOG.warn("... aborting the fetch.");
                                return false;
                            }
                            LOG.warn("... going to try again another time.");
                            failedFiles.add(entry);
                            FileUtils2.deleteFile(target);
                        }
                    }
                }
            }
            return true;
        } catch (IOException e) {
            // Catches I/O errors from hashing, creating directories, copying or deleting, and ends
            // the pass with false.
            LOG.errorException(e.getMessage(), e);
        }
        return false;
    }
}
