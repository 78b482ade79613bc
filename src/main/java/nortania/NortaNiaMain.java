/*
 * Command-line entry point that starts the compare and merge GUI. The constructor records product
 * info and picks the per-user data directory. execute prepares the settings directory, importing
 * older settings on first run, and loads VM options. It then either prints help, or opens the SWT
 * display and splash, queues StartupTask on the background executor and runs the event loop.
 * startApplication, run by that task, sets up logging, loads settings, checks expiry and license,
 * may prompt about crash reports, builds the SessionController and queues the tasks that open the
 * first window.
 */
package nortania;

import java.io.File;
import java.io.IOException;
import java.util.Properties;
import java.util.TreeSet;

import joptsimple.OptionParser;
import joptsimple.OptionSet;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

public final class NortaNiaMain extends CommandLineApp {
    /**
     * File and mode arguments; filled during execute and read later by OpenFilesTask on the SWT
     * thread.
     */
    final OpenArgs options;
    /**
     * Per-user data directory from AppFiles. AppPaths is built on it, and older settings are
     * looked for inside it, or beside it on systems other than macOS and Windows.
     */
    private final File installDir;
    /**
     * The running session, once started; internal errors are reported with its connection settings.
     */
    SessionController session;

    public NortaNiaMain(@NotNull String[] args) {
        super("nortania", args);
        this.options = new OpenArgs();
        GuiUtils.initProductInfo("NortaNia", "NortaNia", "nortania@vendor.example", "sales@vendor.example", "vendor", "vendor");
        File appDir = AppFiles.appDataDirectory(GuiUtils.getCompanyName(), GuiUtils.getProductUrl());
        // A null directory aborts construction with IllegalStateException.
        if (appDir == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            this.installDir = appDir;
        }
    }

    @Override
    protected final void configureOptions(@NotNull OptionParser parser) {
        if (parser == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            // Base options are registered first, then the file arguments' options on the same
            // parser.
            super.configureOptions(parser);
            this.options.configureOptions(parser);
        }
    }

    @Override
    protected final void execute(@NotNull OptionSet options) {
        if (options == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            BuildInfo.getInstance();
            AppPaths paths = AppPaths.create(BuildInfo.getVersion(), this.installDir);
            VmOptionsLoader vmOptions = new VmOptionsLoader(paths, "nortania.properties");
            LicenseManager3 fileSystem = LicenseManager.create(paths.getLicenseDirectory(), BuildInfo.getInstance());
            LicenseManager3 fs = fileSystem;
            VmOptionsLoader vmOptionsLoader = vmOptions;
            AppPaths paths2 = paths;
            NortaNiaMain main = this;
            File dataDir = paths2.getSettingsFile();
            // The license manager learns the settings directory before any import, since
            // importSettings may hand it an older license.
            fs.setSettingsDirectory(dataDir);
            File svn;
            // The first-run branch runs only when the settings directory is missing. It creates
            // the directory, exiting with -1 on failure, and imports old settings if AppPaths asks
            // for it.
            if (!dataDir.isDirectory()) {
                if (!dataDir.mkdirs()) {
                    System.err.println((new StringBuilder()).append("Could not find or create directory \"").append(dataDir.getAbsolutePath()).append("\"!").toString());
                    System.exit(-1);
                }

                if (paths2.shouldImportOldSettings()) {
                    LicenseManager3 fs2 = fs;
                    File dataDir1 = dataDir;
                    AppPaths paths3 = paths2;
                    NortaNiaMain main1 = main;
                    // Defaults are copied before the import, so accelerators and settings exist
                    // even when no older version is found.
                    copyDefaultFile("accelerators.xml", paths3);
                    copyDefaultFile("settings.xml", paths3);
                    String home2 = SystemProperties.userHome;
                    // import the settings of the newest older version found
                    if (Platform.isMacOs()) {
                        svn = dataDir1;
                        // importSettings returns false only for a missing folder, so the chain
                        // stops at the first folder that exists, trying 3.2, then 3.1, then 3.
                        if (!importSettings(new File(main1.installDir, "3.2"), svn, fs2)) {
                            if (!importSettings(new File(main1.installDir, "3.1"), svn, fs2)) {
                                if (!importSettings(new File(main1.installDir, "3"), svn, fs2)) {
                                    ;
                                }
                            }
                        }
                    } else if (Platform.isWindows()) {
                        svn = dataDir1;
                        if (!importSettings(new File(main1.installDir, "3.2"), svn, fs2)) {
                            if (!importSettings(new File(main1.installDir, "3.1"), svn, fs2)) {
                                // On Windows the last candidate is .nortania/3 in the user's home
                                // directory, not in the data directory.
                                if (!importSettings(new File(home2, ".nortania/3"), svn, fs2)) {
                                    ;
                                }
                            }
                        }
                    } else {
                        svn = dataDir1;
                        // Elsewhere all three candidates are .nortania/3.2, 3.1 and 3 in the
                        // parent of the data directory.
                        if (!importSettings(new File(main1.installDir.getParent(), ".nortania/3.2"), svn, fs2)) {
                            if (!importSettings(new File(main1.installDir.getParent(), ".nortania/3.1"), svn, fs2)) {
                                if (!importSettings(new File(main1.installDir.getParent(), ".nortania/3"), svn, fs2)) {
                                    ;
                                }
                            }
                        }
                    }
                }
            }

            // The default properties resource is copied only when missing and then applied, before
            // help or any later system property read.
            vmOptionsLoader.copyDefaultIfMissing("/nortania/nortania.properties");
            vmOptionsLoader.applyToSystemProperties();
            // Either -? or --help prints the usage text plus the parser's help and returns without
            // starting the GUI.
            boolean help = options.has("?") || options.has("help");
            if (help) {
                System.out.println("Usage: nortania [OPTION]... [--] [FILE]...");
                System.out.println(" [FILE]...:");
                System.out.println("  Directory Compare: <left-dir>  <right-dir>");
                System.out.println("  File Compare     : <left-file> <right-file>");
                System.out.println("                     <left-dir>  <right-file>");
                System.out.println("                     <left-file> <right-dir>");
                System.out.println("  File Merge       : <left-file> <right-file> <merge-file>");
                System.out.println();
                System.out.println("  If just one file/dir is specified, the welcome dialog shows and suggests the");
                System.out.println("  path in the clipboard as second path for the file or directory compare.");
                System.out.println();
                System.out.println("  Use -- to separate options from files, even if a file is named '--help'.");
                System.out.println();
                this.printHelp();
            } else {
                // Arguments are evaluated before SWT starts, so OpenFilesTask finds them ready.
                this.options.execute(options);
                // swt.tmp is deleted and recreated on each start, and SWT's native library path
                // points at it.
                FileUtils2.deleteRecursively(svn = new File(paths.getSettingsFile(), "swt.tmp"));
                FileUtils2.createDirectories(svn);
                File swtDir = svn;
                Properties properties = System.getProperties();
                properties.put("swt.library.path", swtDir.getAbsolutePath());
                // Snapshot builds turn handle logging on by default.
                boolean vmHandles = BuildInfo.getInstance().isSnapshot();

                String handlesProperty = "nortania.handles";
                AppPaths eventsDir = paths;
                String appName = GuiUtils.getProductName();
                // On Windows the instance name is appended, giving e.g. NortaNia-<instance> as the
                // display name.
                if (Platform.isWindows()) {
                    appName = appName + '-' + eventsDir.getInstanceName();
                }

                // The handles.log property overrides the default, which is true with debug or
                // verbose flags or a snapshot build. When it is false, SwtUi.create gets null
                // instead of the property name.
                if (!SystemProperties.getBoolean("handles.log", DebugFlags.enabled || DebugFlags.verbose || vmHandles)) {
                    handlesProperty = null;
                }
                Display display2;
                display2 = com.miratra.sync.gui.SwtUi.create(appName, handlesProperty);
                // The splash progress dialog opens on the new display with the same total used by
                // startApplication's updates.
                ProgressMonitor progressDialog = AppPaths.openProgressDialog(FileCompareIcons.getSplashImage(), display2, 1);
                SearchField.detectNativeSearch(display2);
                // Errors are sent both to stderr and to the assertion sink.
                GuiUtils.setErrorHandler(new CompositeErrorSink(new StderrErrorSink(), new AssertionErrorSink()));
                FileCompareIcons.loadIcons();
                // One background executor serves Action2 and the startup task; the event loop
                // starts only after the task is queued.
                BugReportOptions monitor = BackgroundTasks.INSTANCE;
                Action2.setExecutor(monitor);
                monitor.execute(new StartupTask(this, paths, fileSystem, monitor, display2, progressDialog));
                com.miratra.sync.gui.SwtUi.runEventLoop();
            }
        }
    }

    /**
     * Copies four XML files from an older settings folder and tries to import its license. Returns
     * false only when the folder is missing, so an existing folder ends the search even if the
     * license import throws.
     */
    private static boolean importSettings(@NotNull File oldSettings, File dataDir, LicenseManager3 fileSystem) {
        if (!oldSettings.isDirectory()) {
            return false;
        } else {
            copyFile("accelerators.xml", oldSettings, dataDir);
            copyFile("history.xml", oldSettings, dataDir);
            copyFile("projects.xml", oldSettings, dataDir);
            copyFile("settings.xml", oldSettings, dataDir);

            // The license is imported only if the manager accepts it; an IOException or
            // LicenseException leaves the copied files in place and still reports success.
            try {
                File license = new File(oldSettings, "license");
                if (fileSystem.canImportLicense(license)) {
                    fileSystem.importLicense(license);
                }
            } catch (IOException e) {
                ;
            } catch (LicenseException e) {
                ;
            }

            return true;
        }
    }

    /**
     * Runs on the background executor. Progress moves to 1 of 10, then 4 of 10, and the dialog is
     * closed in finally however startup ends. The exit codes are -1 when logging fails, 2 for an
     * expired build and 1 while registration is still needed.
     */
    static void startApplication(NortaNiaMain main, AppPaths paths, LicenseManager3 fileSystem, BugReportOptions monitor, Display display, ProgressMonitor progressDialog) {
        try {
            progressDialog.report("Setting up log...");

            // Logging failure is fatal: the trace is printed, SWT is disposed and the VM exits
            // with -1.
            try {
                main.initLogging(paths, "/nortania/log4j.properties");
                BugReporter logHandle = BugReporter.open(paths.getSettingsFile(), new LogErrorHandler(main, monitor));
                com.miratra.sync.gui.SwtUi.runInSwtThread(new BugReportRunnable(main, logHandle, monitor), false);
            } catch (IOException e) {
                e.printStackTrace();
                com.miratra.sync.gui.SwtUi.dispose();
                System.exit(-1);
                return;
            }

            Action2.setLogger(LogPriority.INFO);
            EnvironmentReport.printReport((new StringBuilder()).append("NortaNia version ").append(BuildInfo.getInstance().getFullVersion()).toString(), LogManager.getLogger("nortania.system"), LogLevel.INFO);
            UncaughtHandler.install();
            main.onLogReady();
            progressDialog.update(1L, 10L);
            progressDialog.report("Loading settings...");
            // The same set goes to SettingsStore and then to applySettings.
            TreeSet crashFiles = new TreeSet<>();
            SettingsStore document = new SettingsStore(crashFiles, paths);
            // Bug reporting takes the general settings as soon as they are loaded.
            BugReporter.configure(document.getGeneralSettings());
            progressDialog.update(4L, 10L);
            NotificationPublisher settings = NotificationManager.create(document.getNotificationSettings());
            main.applySettings(settings, crashFiles);
            // An expired build shows a message and exits with 2 before any license check.
            if (BuildInfo.getInstance().isExpired()) {
                DialogButtonBuilder.showMessage("Earyl Access Version Expired", "This early access version expired.", "Please download a new one or a release version from www.vendor.example/nortania/.", true, com.miratra.sync.gui.SwtUi.getNotifier().getDialogOwner());
                com.miratra.sync.gui.SwtUi.dispose();
                System.exit(2);
            }

            LicenseStatus2 licenseType = document.getGeneralSettings().getListSettings();
            LicenseStatus status = fileSystem.getLicenseStatus(licenseType);
            PurchaseUrlBuilder launcher = new PurchaseUrlBuilder(fileSystem);
            // Exit with 1 when registration is needed and the license dialog returns false, or the
            // status, read again after it, still needs registration.
            if (status.needsRegistration() && (!new LicenseDeferredDialog(main, status, paths, fileSystem, launcher, document).show() || fileSystem.getLicenseStatus(licenseType).needsRegistration())) {
                com.miratra.sync.gui.SwtUi.dispose();
                System.exit(1);
            }

            main.checkLicense(BuildInfo.getInstance(), status, launcher, settings);
            // The crash-report prompt appears only while that choice has never been made.
            if (document.getGeneralSettings().isCrashReportingUnset()) {
                new CrashReportPrompt(main, document).show();
            }

            // Also stored in main.session before any window task is queued.
            SessionController session = main.session = new SessionController(fileSystem, paths, launcher, document, settings, display, monitor);
            if (Platform.isMacOs()) {
                // On macOS the menu task is queued before the task that opens the first window.
                com.miratra.sync.gui.SwtUi.runInSwtThread(new DelayedOpenTask(main, display, document, session), false);
            }

            com.miratra.sync.gui.SwtUi.runInSwtThread(new OpenFilesTask(main, session, display), false);
        } finally {
            AppPaths.closeProgressDialog();
        }

    }

    /**
     * Installs the macOS application menu for the session window, parenting its dialogs to the
     * notifier's dialog owner.
     */
    static void openWelcome(NortaNiaMain main, Display display, SettingsStore document, SessionController session) {
        DialogOwner parent = com.miratra.sync.gui.SwtUi.getNotifier().getDialogOwner();
        (new MacMenuHandler(main, session, parent, document)).installMenu(GuiUtils.getProductName(), session.getWindow(), display);
    }

}
