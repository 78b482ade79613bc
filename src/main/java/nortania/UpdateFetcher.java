/*
 * Drives updates through files in the per-version updates directory: a schedule file with a
 * control-file URL and a due time, a fetch file with the build number being fetched, a
 * fetch-failures log, and one directory per build holding a .control index. scheduleNextCheck
 * writes the schedule. fetchUpdate first tries resumeFetch, then either defers itself with a
 * DelayedFetch or lets downloadBuild create the build directory and the fetch file. resumeFetch
 * checks that record, prunes old builds and schedules a BuildFetcher built with this instance,
 * tracked in activeFetch. install, logFailure and abortFetch end a fetch and clear its records.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Schedules and performs fetching of updates, keeps track of fetch directories and failures, and installs fetched builds.
 */
final class UpdateFetcher {
    private static final AppLogger LOG = LogManager.getLogger("q.application.update");

    /**
     * Read by cleanupOldBuilds: with a value of N, all but the N highest build directories other
     * than the current build are removed.
     */
    private static final int OLD_BUILDS_TO_PRESERVE = SystemProperties.getInt("updateCheck.oldBuildsToPreserve", 1, Integer.MAX_VALUE, 2);

    private final BuildInfo2 localVersion;
    private final HttpProxySettings networkSettings;
    /**
     * Package-visible so that DelayedFetch can queue its FetchTrigger on the same scheduler.
     */
    final BugReportOptions scheduler;
    private final DigestAlgorithm verifier;

    /**
     * The BuildFetcher this instance last started, read and replaced under the lock on this.
     * Starting a fetch for a different directory cancels the previous one.
     */
    private BuildFetcher activeFetch;

    public UpdateFetcher(final BuildInfo2 localVersion, final HttpProxySettings networkSettings, final BugReportOptions scheduler,
                         final DigestAlgorithm verifier) {
        if (localVersion == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (networkSettings == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (scheduler == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (verifier == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        this.localVersion = localVersion;
        this.networkSettings = networkSettings;
        this.scheduler = scheduler;
        this.verifier = verifier;
    }

    /**
     * Schedules a version-fetch.
     *
     * @param fetchSpec specifies which version to fetch
     * @return true on success, false otherwise
     */
    public final synchronized boolean scheduleNextCheck(final FetchSpec fetchSpec) {
        if (fetchSpec == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        try {
            // The schedule file lives in this directory, so the directory must exist before
            // writeLines creates the file.
            final File updatesDir = AppFiles.updatesDirectory(
                    GuiUtils.getCompanyName(), GuiUtils.getProductUrl(), localVersion.getMajorVersion());
            if (!updatesDir.isDirectory()) {
                FileUtils2.createDirectory(updatesDir);
            }

            // Picks a due time up to maxDelaySeconds ahead. For example, maxDelaySeconds 3600 and
            // a random value of 0.25 give now plus 900000 ms.
            long scheduledTime = System.currentTimeMillis() + (int) (Math.random() * fetchSpec.getMaxDelaySeconds() * 1000.);
            final File scheduleFile = getScheduleFile();
            // An existing schedule keeps the earlier of its stored time and the new one, so a
            // repeated call never postpones a pending check. A file with fewer than two lines or a
            // non-numeric time throws IOException, which leads to the false result.
            if (scheduleFile.isFile()) {
                final List lines = readLines(scheduleFile, 2);
                scheduledTime = Math.min(parseTime((String) lines.get(1)), scheduledTime);
            }
            // Line one holds the URL and line two holds epoch milliseconds; this is the same
            // layout fetchUpdate reads back. The URL line is always replaced by the new spec's
            // URL.
            writeLines(getScheduleFile(), fetchSpec.getUrl().toExternalForm(), String.valueOf(scheduledTime));
            return true;
        } catch (final IOException e) {
            UpdateFetcher.LOG.errorException(e.getMessage(), e);
        }
        return false;
    }

    /**
     * Check for an update available for download.
     *
     * @param previousUpdateAvailable if true, the scheduled time is ignored and the fetch starts immediately
     * @param connectionGate          passed to the download
     * @param taskListener            callback which gets notified after certain task events
     * @param options                 passed to the download
     * @return false if the fetch failed, true otherwise
     */
    public final synchronized boolean fetchUpdate(final boolean previousUpdateAvailable, final ConnectionGate connectionGate,
                                            final TaskListener taskListener, final DialogOwner options) {
        if (connectionGate == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (taskListener == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        // The control-file download below completes inside this call, so it is kept off the SWT
        // thread.
        SwtUi.checkNotSwtThread();
        // A build already recorded in the fetch file takes precedence. In that case the schedule
        // file is left untouched for a later call.
        if (resumeFetch(taskListener, connectionGate)) {
            UpdateFetcher.LOG.info("Fetch resumed.");
            return true;
        }
        final File scheduleFile = getScheduleFile();
        // Having nothing scheduled is not an error, so the result is true.
        if (!scheduleFile.isFile()) {
            UpdateFetcher.LOG.info("No version configured for fetching.");
            return true;
        }
        try {
            final List lines = readLines(scheduleFile, 2);
            final URL updateUrl = new URL((String) lines.get(0));
            // If the stored time is still ahead, a DelayedFetch is started for the remaining time;
            // for example, a due time 10000 ms from now gives a delay of 10000. The schedule file
            // is kept so the delayed call reads it again. previousUpdateAvailable skips this wait.
            if (!previousUpdateAvailable) {
                final long scheduledTime = parseTime((String) lines.get(1));
                final long now = System.currentTimeMillis();
                if (scheduledTime > now) {
                    new DelayedFetch(this, scheduledTime - now, false, connectionGate, taskListener, options).start();
                    return true;
                }
            }
            // A refused or failed download drops the schedule, so the same URL is not tried again
            // until scheduleNextCheck writes a new one.
            if (!downloadBuild(updateUrl, connectionGate, taskListener, options)) {
                deleteSilently(scheduleFile);
                return false;
            }
        } catch (final IOException e) {
            UpdateFetcher.LOG.errorException(e.getMessage(), e);
            deleteSilently(scheduleFile);
            return false;
        }
        // On success the schedule is consumed. resumeFetch runs again to start the BuildFetcher
        // for the directory that downloadBuild recorded; its result is not checked.
        deleteSilently(scheduleFile);
        resumeFetch(taskListener, connectionGate);
        return true;
    }

    final void install(final UpdateIndex updateIndex, final TaskListener listener) {
        if (updateIndex == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        final File updatesDir = AppFiles.updatesDirectory(
                GuiUtils.getCompanyName(), GuiUtils.getProductUrl(), localVersion.getMajorVersion());
        final File downloadFile = AppFiles.currentDir(updatesDir);
        final File backupFile = AppFiles.backupDir(updatesDir);
        final String failMsg1 = "Your " + GuiUtils.getProductName() + " installation could not be updated.";
        final String failMsg2 = "If this problem persists after restarting, please completely uninstall " +
                GuiUtils.getProductName() + " and download and install the latest version from the website.";
        try {
            // The current file is copied to the backup path before it is overwritten. A failed
            // copy reports INSTALLATION_COULD_NOT_BE_UPDATED and changes nothing else.
            if (downloadFile.isFile()) {
                FileUtils2.copyFile(downloadFile, backupFile);
            }
        } catch (final Exception e) {
            UpdateFetcher.LOG.errorException(e.getMessage(), e);
            listener.onResult(UpdateOutcome.INSTALLATION_COULD_NOT_BE_UPDATED, failMsg1, failMsg2);
            return;
        }
        final int majorVersion = updateIndex.getMajorVersion();
        try {
            // Writes the index's getMajorVersion value as the new build. If that fails, the
            // written file is deleted, the backup copy stays, and the failure is reported.
            AppFiles.writeVersionFile(downloadFile, majorVersion);
        } catch (final Exception e2) {
            UpdateFetcher.LOG.errorException(e2.getMessage(), e2);
            deleteSilently(downloadFile);
            listener.onResult(UpdateOutcome.INSTALLATION_COULD_NOT_BE_UPDATED, failMsg1, failMsg2);
            return;
        }
        // Only a successful install clears the fetch record, the failure log and the backup before
        // onEnd receives the product name and build.
        deleteSilently(getFetchFile());
        deleteSilently(getFailuresFile());
        deleteSilently(backupFile);
        final String name = updateIndex.getProductName();
        UpdateFetcher.LOG.info("Upgrade to version " + name + "(build " + majorVersion + ") successful.");
        listener.onEnd(name, majorVersion);
    }

    final void logFailure(final File directory, final UpdateIndex updateIndex, final String failureMessage, final TaskListener listener) {
        if (directory == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (updateIndex == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (failureMessage == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Argument 3 for @NotNull parameter must not be null");
        }
        try {
            final File failuresFile = getFailuresFile();
            // Appends one line in the form "<build> (<directory>): <message>", for example "125
            // (/u/125): timeout", to the failure log opened in append mode.
            final PrintWriter presentationModel = new PrintWriter(new FileWriter(failuresFile, true));
            Throwable throwable = null;
            try {
                presentationModel.println(updateIndex.getMajorVersion() + " (" + directory + "): " + failureMessage);
            }
            catch (Throwable t) {
                throwable = t;
                throw t;
            }
            finally {
                // Closing in finally attaches any close error as suppressed to the first
                // exception, so the original failure is the one that propagates.
                if (throwable != null) {
                    try {
                        presentationModel.close();
                    }
                    catch (Throwable t2) {
                        throwable.addSuppressed(t2);
                    }
                }
                else {
                    presentationModel.close();
                }
            }
            // The whole log is read back only to count its lines, which are also logged if the
            // fetch is aborted.
            final List<String> lines = new ArrayList<String>();
            final BufferedReader inner = new BufferedReader(new FileReader(failuresFile));
            Throwable readThrowable = null;
            try {
                String line = inner.readLine();
                while (line != null) {
                    lines.add(line);
                    line = inner.readLine();
                }
            }
            catch (Throwable t) {
                readThrowable = t;
                throw t;
            }
            finally {
                if (readThrowable != null) {
                    try {
                        inner.close();
                    }
                    catch (Throwable t2) {
                        readThrowable.addSuppressed(t2);
                    }
                }
                else {
                    inner.close();
                }
            }
            // Up to three recorded failures return here and the fetch continues. The fourth line
            // makes every line get logged and the fetch get aborted.
            if (lines.size() <= 3) {
                return;
            }
            UpdateFetcher.LOG.error("Aborting due to too many failures:");
            for (final String line : lines) {
                UpdateFetcher.LOG.error("  " + line);
            }
        }
        catch (final IOException e) {
            // An IOException while writing or reading the log also falls through to abortFetch, so
            // an unusable log ends the fetch.
            UpdateFetcher.LOG.error(e);
        }
        abortFetch(directory, listener);
    }

    final void abortFetch(final File directory, final TaskListener listener) {
        if (directory == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        try {
            // A failed removal is only logged. The fetch and failure records are still deleted and
            // FETCH_ABORTED is reported either way.
            removeBuild(directory, verifier);
        } catch (IOException e) {
            LOG.errorException(e.getMessage(), e);
        }
        deleteSilently(getFetchFile());
        deleteSilently(getFailuresFile());
        listener.onResult(UpdateOutcome.FETCH_ABORTED, "Fetching has been aborted.",
                "Try to restart " + GuiUtils.getProductName() + " and invoke Check for New Version again.");
    }

    private boolean downloadBuild(final URL updateUrl, final ConnectionGate connectionGate, final TaskListener listener,
                                  final DialogOwner options) throws IOException {
        if (updateUrl == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (connectionGate == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("Argument 2 for @NotNull parameter must not be null");
        }
        final byte[] bytes;
        try {
            LOG.info("Fetching control-file from " + updateUrl);
            final ByteArrayOutputStream bytesStream = new ByteArrayOutputStream();
            // The entire control file is buffered in memory. A CancelException is wrapped as an
            // IOException so that fetchUpdate's single catch handles it.
            BuildFetcher.download(updateUrl, bytesStream, networkSettings, connectionGate, CancelFlag.NONE2, options);
            bytes = bytesStream.toByteArray();
        } catch (CancelException e) {
            throw new IOException(e);
        }
        // The same bytes are parsed and checked with the verifier here, then written unchanged as
        // .control further down.
        final UpdateIndex updateIndex = UpdateIndex.read(new ByteArrayInputStream(bytes), verifier);
        final int majorVersion = updateIndex.getMajorVersion();
        final Integer localBuild = localVersion.getBuildNumber();
        // A null local build number marks a local build. It is refused with LOCAL_BUILD, which
        // makes fetchUpdate drop the schedule.
        if (localBuild == null) {
            listener.onResult(UpdateOutcome.LOCAL_BUILD,
                    "This is a local build.",
                    "No new version can be fetched for a local build.");
            return false;
        }
        else {
            // The index's getMajorVersion value is compared as a build number. For example, with
            // local build 120, an index value of 125 goes this way, 118 is obsolete and 120 is
            // identical.
            if (updateIndex.getMajorVersion() > localBuild) {
                // The index's version label must equal the local getMajorVersion value; otherwise
                // the newer build is refused with MAJOR_VERSION_MISMATCH.
                if (!CompareUtils.nullSafeEquals(updateIndex.getVersionLabel(), localVersion.getMajorVersion())) {
                    UpdateFetcher.LOG.warn("Build " + majorVersion + " which belongs to a different major version ("
                            + updateIndex.getVersionLabel() + ")");
                    listener.onResult(UpdateOutcome.MAJOR_VERSION_MISMATCH,
                            "The latest update can't be fetched.",
                            "Build " + majorVersion + " belongs to a different major version ("
                                    + updateIndex.getVersionLabel() + "). "
                                    + "Please get the latest build from the website and install manually.");
                    return false;
                }
                // getMinorVersion acts as the lowest local build that may apply the update. For
                // example, local build 120 with a minimum of 121 is refused.
                if (localBuild < updateIndex.getMinorVersion()) {
                    UpdateFetcher.LOG.warn("Build " + majorVersion + " requires at least minimum build "
                            + updateIndex.getMinorVersion() + " in order to be applied.");
                    listener.onResult(UpdateOutcome.MIN_REQUIRED_VERSION_NOT_MET,
                            "The latest update can't be fetched.",
                            "Build " + majorVersion + " requires at least local build "
                                    + updateIndex.getMinorVersion() + " in order to be applied. "
                                    + "Please get the latest build from the website and install manually.");
                    return false;
                }
                final File targetDirectory = new File(AppFiles.updatesDirectory(
                        GuiUtils.getCompanyName(), GuiUtils.getProductUrl(), localVersion.getMajorVersion()),
                        String.valueOf(majorVersion));
                // An existing directory counts as success but writes no fetch file, so resumeFetch
                // relies on whatever record is already there.
                if (targetDirectory.isDirectory()) {
                    UpdateFetcher.LOG.warn("Directory " + targetDirectory + " already exists.");
                    return true;
                }
                FileUtils2.createDirectory(targetDirectory);
                // The directory is created first because the .control file is written inside it.
                final FileOutputStream controlOutputStream = new FileOutputStream(getControlFile(targetDirectory));
                Throwable throwable = null;
                try {
                    controlOutputStream.write(bytes);
                }
                catch (Throwable t) {
                    throwable = t;
                    throw t;
                }
                finally {
                    if (throwable != null) {
                        try {
                            controlOutputStream.close();
                        }
                        catch (Throwable t2) {
                            throwable.addSuppressed(t2);
                        }
                    }
                    else {
                        controlOutputStream.close();
                    }
                }
                // Records the build number that resumeFetch reads to find the directory just
                // prepared.
                writeLines(getFetchFile(), String.valueOf(majorVersion));
                return true;
            }
            // An older remote build is reported to the listener. An identical one is only logged.
            // Both return false, so fetchUpdate deletes the schedule.
            if (updateIndex.getMajorVersion() < localBuild) {
                UpdateFetcher.LOG.warn("Won't fetch obsolete build " + majorVersion + ".");
                listener.onResult(UpdateOutcome.MAJOR_VERSION_MISMATCH,
                        "The latest update won't be fetched.",
                        "The local build (" + localBuild + ") is more recent than the latest update ("
                                + updateIndex.getMajorVersion() + ").");
            }
            else {
                UpdateFetcher.LOG.warn("Won't fetch identical build.");
            }
            return false;
        }
    }

    private boolean resumeFetch(final TaskListener listener, final ConnectionGate connectionGate) {
        if (listener == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (connectionGate == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        // Pruning runs on every call, even when there is no pending fetch record.
        cleanupOldBuilds();
        final File updatesDir = AppFiles.updatesDirectory(
                GuiUtils.getCompanyName(), GuiUtils.getProductUrl(), localVersion.getMajorVersion());
        final File fetchFile = getFetchFile();
        // With no fetch record the result is false, which lets fetchUpdate continue with the
        // schedule file.
        if (!fetchFile.isFile()) {
            return false;
        }

        final File currentVersionDir;
        try {
            currentVersionDir = AppFiles.currentVersionDir(updatesDir);
            LOG.info("Using base directory '" + currentVersionDir + "'.");
        } catch (IOException e) {
            LOG.errorException(e.getMessage(), e);
            // A base directory that cannot be resolved reports INSTALLATION_BROKEN and leaves the
            // fetch record in place.
            listener.onResult(UpdateOutcome.INSTALLATION_BROKEN,
                    "Your " + GuiUtils.getProductName() + " installation is broken.",
                    "Contact " + GuiUtils.getProductVersion()
                            + " and include log.txt from the settings directory in your email.");
            return false;
        }

        final int majorVersion;
        try {
            final List lines = readLines(fetchFile, 1);
            // parseTime is reused to parse the build number, and its long result is narrowed to
            // int. An unreadable record is deleted.
            majorVersion = (int) parseTime((String) lines.get(0));
        }
        catch (final IOException e) {
            UpdateFetcher.LOG.errorException(e.getMessage(), e);
            fetchFile.delete();
            return false;
        }
        // Despite its name, this is the build directory named after the recorded build number.
        final File controlFile = new File(updatesDir, String.valueOf(majorVersion));
        if (!controlFile.isDirectory()) {
            UpdateFetcher.LOG.warn("Fetch directory '" + controlFile + " does not exist.");
            deleteSilently(fetchFile);
            return false;
        }
        final UpdateIndex updateIndex;
        try {
            // If the control file cannot be read or verified, the directory is moved aside with
            // moveToFreeName, starting from its path plus "~". The fetch record is kept, so if the
            // move succeeds the next call finds no directory and deletes the record.
            updateIndex = readControlFile(controlFile, verifier);
        }
        catch (final IOException e3) {
            UpdateFetcher.LOG.errorException(e3.getMessage(), e3);
            FileUtils2.moveToFreeName(controlFile, new File(controlFile.getAbsolutePath() + "~"), 100);
            return false;
        }
        // A label or minimum-build check that no longer passes for this installation discards the
        // record and does not start a fetch.
        if (!CompareUtils.nullSafeEquals(localVersion.getMajorVersion(), updateIndex.getVersionLabel())) {
            deleteSilently(fetchFile);
            return false;
        }
        final Integer localBuild = localVersion.getBuildNumber();
        if (localBuild == null || localBuild < updateIndex.getMinorVersion()) {
            deleteSilently(fetchFile);
            return false;
        }
        BuildFetcher oldFetch = null;
        // A fetch already running for this directory returns true without a second fetcher.
        // Otherwise the new fetcher replaces the old one, and the old one is cancelled after the
        // lock is released.
        synchronized (this) {
            if (activeFetch != null) {
                if (activeFetch.getTargetDir().equals(controlFile)) {
                    LOG.info("Fetch for directory " + controlFile + " is already in progress.");
                    return true;
                }
                oldFetch = activeFetch;
            }
            activeFetch = new BuildFetcher(controlFile, currentVersionDir, updateIndex, this, listener, networkSettings, connectionGate);
        }
        if (oldFetch != null) {
            oldFetch.cancel();
        }
        scheduler.schedule(activeFetch);
        final String name = updateIndex.getProductName();
        UpdateFetcher.LOG.info("Fetch of version " + name + "(build " + majorVersion + ") to " + controlFile + " started.");
        listener.onBegin(name, majorVersion);
        return true;
    }

    /**
     * Failures are logged and not rethrown, so clearing a record never interrupts the caller's
     * remaining steps.
     */
    private static void deleteSilently(final File file) {
        try {
            FileUtils2.deleteFile(file);
        }
        catch (Exception e) {
            LOG.errorException(e.getMessage(), e);
        }
    }

    /**
     * The record holding the build number whose directory is being fetched.
     */
    private File getFetchFile() {
        return new File(AppFiles.updatesDirectory(
                GuiUtils.getCompanyName(), GuiUtils.getProductUrl(), localVersion.getMajorVersion()), "fetch");
    }

    /**
     * The append-only failure log counted by logFailure.
     */
    private File getFailuresFile() {
        return new File(AppFiles.updatesDirectory(
                GuiUtils.getCompanyName(), GuiUtils.getProductUrl(), localVersion.getMajorVersion()), "fetch-failures");
    }

    /**
     * The two-line URL and due-time record written by scheduleNextCheck.
     */
    private File getScheduleFile() {
        return new File(AppFiles.updatesDirectory(
                GuiUtils.getCompanyName(), GuiUtils.getProductUrl(), localVersion.getMajorVersion()), "schedule");
    }

    private void cleanupOldBuilds() {
        LOG.debug("Cleaning up old builds.");
        final File updatesDir = AppFiles.updatesDirectory(
                GuiUtils.getCompanyName(), GuiUtils.getProductUrl(), localVersion.getMajorVersion());

        final Integer currentBuildNumber;
        try {
            // If the current build cannot be resolved, nothing is pruned.
            currentBuildNumber = AppFiles.resolveVersion(updatesDir);
        } catch (IOException e) {
            LOG.warnException(e.getMessage(), e);
            return;
        }
        LOG.debug("Current build number is " + currentBuildNumber);

        final List<Integer> buildNumbers = new ArrayList<Integer>(); {
            // Only direct child directories with numeric names count. Other directories are logged
            // and skipped, and plain files are ignored.
            final List<File> fileList = FileUtils2.listDescendants(updatesDir, false);
            for (final File file : fileList) {
                if (file.isDirectory()) {
                    final int buildNumber;
                    try {
                        buildNumber = (int) parseTime(file.getName());
                    } catch (IOException e) {
                        LOG.warnException(e.getMessage(), e);
                        continue;
                    }
                    buildNumbers.add(buildNumber);
                }
            }
        }
        LOG.debug("Found buildNumbers are " + buildNumbers);

        Collections.sort(buildNumbers);
        // currentBuildNumber is an Integer, so this removes that value and not an index. A null
        // value removes nothing.
        buildNumbers.remove(currentBuildNumber);
        // When fewer builds than the preserve count remain, the method returns; when exactly that
        // many remain, the loop below runs zero times.
        if (buildNumbers.size() < OLD_BUILDS_TO_PRESERVE) {
            LOG.debug(buildNumbers.size() + " builds left, less than " + OLD_BUILDS_TO_PRESERVE);
            return;
        }

        LOG.info("Cleaning up old builds.");
        // Removes the lowest entries. For example, builds 100 to 103 with current build 103 and a
        // preserve count of 2 leave 100, 101 and 102, so only 100 is removed.
        for (int i = 0; i < buildNumbers.size() - OLD_BUILDS_TO_PRESERVE; ++i) {
            try {
                removeBuild(new File(updatesDir, String.valueOf(buildNumbers.get(i))), verifier);
            } catch (IOException e) {
                LOG.warnException(e.getMessage(), e);
            }
        }
    }

    /**
     * Remove a previously fetched build.
     *
     * @param controlFile directory of the fetched build, containing the control file that lists the extracted files
     * @param verifier    verifies files
     */
    private static void removeBuild(final File controlFile, final DigestAlgorithm verifier) throws IOException {
        if (verifier == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        UpdateFetcher.LOG.info("Removing fetch-directory '" + controlFile + "'.");
        final UpdateIndex updateIndex; {
            // The build's .control index lists the files the build contains, relative to its
            // directory.
            final FileInputStream controlInputStream = new FileInputStream(getControlFile(controlFile));
            Throwable throwable = null;
            try {
                updateIndex = UpdateIndex.read(controlInputStream, verifier);
            }
            catch (Throwable t) {
                throwable = t;
                throw t;
            }
            finally {
                if (throwable != null) {
                    try {
                        controlInputStream.close();
                    }
                    catch (Throwable t2) {
                        throwable.addSuppressed(t2);
                    }
                }
                else {
                    controlInputStream.close();
                }
            }
        }
        // Each listed entry and then the index itself are deleted before the remaining directories
        // are handled.
        for (final IndexEntry fileUrl : updateIndex.getEntries()) {
            FileUtils2.deleteFile(new File(controlFile, fileUrl.getName()));
        }
        FileUtils2.deleteFile(getControlFile(controlFile));
        final List<File> files = FileUtils2.listDescendants(controlFile, true);
        // Sorting by path and then reversing puts child directories before their parents, so a/b/c
        // is deleted before a/b and a/b before a.
        Collections.sort(files);
        Collections.reverse(files);
        for (final File directory : files) {
            if (directory.isDirectory()) {
                FileUtils2.deleteFile(directory);
            }
        }
        FileUtils2.deleteFile(controlFile);
    }

    /**
     * Used for due times and build numbers alike. A non-numeric value becomes an IOException so
     * that the callers' IOException handling covers it.
     */
    private static long parseTime(final String millis) throws IOException {
        try {
            return Long.parseLong(millis);
        }
        catch (final NumberFormatException e) {
            throw new IOException(e);
        }
    }

    /**
     * Opens the build directory's .control file and parses it with the verifier. Any close error
     * is added as suppressed to the read error.
     */
    private static UpdateIndex readControlFile(final File controlFile, final DigestAlgorithm verifier) throws IOException {
        final FileInputStream controlInputStream = new FileInputStream(getControlFile(controlFile));
        Throwable t = null;
        try {
            return UpdateIndex.read(controlInputStream, verifier);
        }
        catch (Throwable t2) {
            t = t2;
            throw t2;
        }
        finally {
            if (t != null) {
                try {
                    controlInputStream.close();
                }
                catch (Throwable t3) {
                    t.addSuppressed(t3);
                }
            }
            else {
                controlInputStream.close();
            }
        }
    }

    /**
     * Every build directory keeps its index under this fixed name.
     */
    private static File getControlFile(final File controlFile) {
        return new File(controlFile, ".control");
    }

    /**
     * Reads exactly count lines. A shorter file throws IOException and extra lines are ignored.
     */
    private static List readLines(final File file, final int count) throws IOException {
        final BufferedReader inputStream = new BufferedReader(new FileReader(file));
        Throwable throwable = null;
        try {
            final List lines = new ArrayList();
            for (int i = 0; i < count; ++i) {
                final String line = inputStream.readLine();
                if (line == null) {
                    throw new IOException("No line found.");
                }
                lines.add(line);
            }
            return lines;
        }
        catch (Throwable t) {
            throwable = t;
            throw t;
        }
        finally {
            if (throwable != null) {
                try {
                    inputStream.close();
                }
                catch (Throwable t2) {
                    throwable.addSuppressed(t2);
                }
            }
            else {
                inputStream.close();
            }
        }
    }

    private static void writeLines(final File file, final String... lines) throws IOException {
        if (file == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        // FileWriter without append replaces the previous contents, and each argument becomes one
        // line.
        final PrintWriter outputStream = new PrintWriter(new FileWriter(file));
        Throwable throwable = null;
        try {
            for (final String line : lines) {
                outputStream.println(line);
            }
        }
        catch (Throwable t) {
            throwable = t;
            throw t;
        }
        finally {
            if (throwable != null) {
                try {
                    outputStream.close();
                }
                catch (Throwable t2) {
                    throwable.addSuppressed(t2);
                }
            }
            else {
                outputStream.close();
            }
        }
    }
}
