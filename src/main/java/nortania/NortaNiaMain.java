package nortania;

import java.io.File;
import java.io.IOException;
import java.util.Properties;
import java.util.TreeSet;

import joptsimple.OptionParser;
import joptsimple.OptionSet;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;

/**
 * Command-line entry point: prepares the settings directory, parses the arguments, creates the
 * display, then starts the application through the progress monitor.
 */
public final class NortaNiaMain extends CommandLineApp {
    final OpenArgs options;
    private final File installDir;

    public NortaNiaMain(@NotNull String[] args) {
        super("nortania", args);
        this.options = new OpenArgs();
        Application.initProductInfo("NortaNia", "NortaNia", "nortania@vendor.example", "sales@vendor.example", "vendor", "vendor");
        File appDir = AppFiles.appDataDirectory(Application.getCompanyName(), Application.getProductUrl());
        // Startup cannot continue without an application data directory, so a null result fails at
        // once.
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
            super.configureOptions(parser);
            this.options.configure(parser);
        }
    }

    @Override
    protected final void execute(@NotNull OptionSet options) {
        if (options == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        } else {
            AppInfo.get();
            PathLayout paths = PathLayout.create(AppInfo.getSettingsVersion(), this.installDir);
            VmOptionsLoader vmOptions = new VmOptionsLoader(paths, "nortania.properties");
            FileSystemFactory fileSystem = LicenseManager.create(paths.getLicenseDirectory(), AppInfo.get());
            FileSystem fs = fileSystem;
            VmOptionsLoader vmOptionsLoader = vmOptions;
            PathLayout paths2 = paths;
            NortaNiaMain main = this;
            File dataDir = paths2.getSettingsDirectory();
            fs.setSettingsDirectory(dataDir);
            File svn;
            // Settings are imported only when the settings directory does not exist yet, which is
            // the first start of this settings version.
            if (!dataDir.isDirectory()) {
                if (!dataDir.mkdirs()) {
                    System.err.println((new StringBuilder()).append("Could not find or create directory \"").append(dataDir.getAbsolutePath()).append("\"!").toString());
                    // The application cannot run without a writable settings directory, so it
                    // exits with -1.
                    System.exit(-1);
                }

                if (paths2.shouldImportOldSettings()) {
                    FileSystemFactory fs2 = (FileSystemFactory)fs;
                    File dataDir1 = dataDir;
                    PathLayout paths3 = paths2;
                    NortaNiaMain main1 = main;
                    // Default files are copied first; an import that follows overwrites them with
                    // the old user files.
                    copyDefaultFile("accelerators.xml", paths3);
                    copyDefaultFile("settings.xml", paths3);
                    String home2 = Platform.homeDir;
                    // import the settings of the newest older version found
                    if (OsCheck.isMac()) {
                        svn = dataDir1;
                        if (!importSettings(new File(main1.installDir, "3.2"), svn, fs2)) {
                            if (!importSettings(new File(main1.installDir, "3.1"), svn, fs2)) {
                                if (!importSettings(new File(main1.installDir, "3"), svn, fs2)) {
                                    ;
                                }
                            }
                        }
                    } else if (OsCheck.isWindows()) {
                        svn = dataDir1;
                        if (!importSettings(new File(main1.installDir, "3.2"), svn, fs2)) {
                            if (!importSettings(new File(main1.installDir, "3.1"), svn, fs2)) {
                                if (!importSettings(new File(home2, ".nortania/3"), svn, fs2)) {
                                    ;
                                }
                            }
                        }
                    } else {
                        svn = dataDir1;
                        // On other platforms the old settings are hidden folders in the parent of
                        // the data directory.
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

            // The bundled defaults are loaded before the properties are applied, so values from
            // the settings directory can override them.
            vmOptionsLoader.loadDefaults("/nortania/nortania.properties");
            vmOptionsLoader.apply();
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
                this.options.parse(options);
                // The SWT native library folder is cleared and created again on every start so
                // stale libraries are not loaded.
                TempFiles.delete(svn = new File(paths.getSettingsDirectory(), "swt.tmp"));
                TempFiles.ensureDirectory(svn);
                File swtDir = svn;
                Properties properties = System.getProperties();
                properties.put("swt.library.path", swtDir.getAbsolutePath());
                boolean vmHandles = AppInfo.get().isDebugBuild();

                String handlesProperty = "nortania.handles";
                PathLayout eventsDir = paths;
                String appName = Application.getProductName();
                if (OsCheck.isWindows()) {
                    // On Windows the display name includes the instance name, which keeps separate
                    // instances distinct.
                    appName = appName + '-' + eventsDir.getInstanceName();
                }

                if (!Platform.isLogEnabled("handles.log", DebugFlags.enabled || DebugFlags.verbose || vmHandles)) {
                    // A null handles property turns off handle logging for the display.
                    handlesProperty = null;
                }
                Display display2;
                com.miratra.sync.gui.DisplayHolder.setDisplay(display2 = com.miratra.sync.gui.SwtUi.createDisplay(appName, handlesProperty));
                ProgressDialog progressDialog = PathLayout.openProgressDialog(UpdateSettings.getStartupImage(), display2, 1);
                SearchField.install(display2);
                Application.setGuiMode(true);
                Application.setErrorDialogs(true);
                UpdateSettings.initialize();
                ProgressMonitor monitor = new DefaultProgressMonitor();
                Action.setExecutor(new ProgressActionExecutor(monitor));
                // The rest of startup runs as a monitored task, while this thread enters the SWT
                // event loop until shutdown.
                monitor.execute(new StartupTask(this, paths, fileSystem, monitor, display2, progressDialog));
                com.miratra.sync.gui.SwtUi.runEventLoop();
            }
        }
    }

    /**
     * Returns false only when the old directory is missing. Missing files and license import
     * failures are ignored, and it still returns true.
     */
    private static boolean importSettings(@NotNull File oldSettings, File dataDir, FileSystem fileSystem) {
        if (!oldSettings.isDirectory()) {
            return false;
        } else {
            copyFile("accelerators.xml", oldSettings, dataDir);
            copyFile("history.xml", oldSettings, dataDir);
            copyFile("projects.xml", oldSettings, dataDir);
            copyFile("settings.xml", oldSettings, dataDir);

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
     * Sets up logging, settings, license and session with progress shown. The progress dialog is
     * always closed at the end, including on early exit.
     */
    static void startApplication(NortaNiaMain main, PathLayout paths, FileSystemFactory fileSystem, ProgressMonitor monitor, Display display, ProgressDialog progressDialog) {
        try {
            progressDialog.setMessage("Setting up log...");

            try {
                main.initLogging(paths, "/nortania/log4j.properties");
                LogManagerHandle logHandle = LogManagerHandle.open(paths.getSettingsDirectory(), new LogErrorHandler(main, monitor));
                com.miratra.sync.gui.SwtUi.runLater(new LogFlushTask(main, logHandle, monitor));
            } catch (IOException e) {
                e.printStackTrace();
                com.miratra.sync.gui.SwtUi.shutdown();
                System.exit(-1);
                return;
            }

            LogConfig.setPriority(LogPriority.NORMAL);
            EnvironmentReport.log((new StringBuilder()).append("NortaNia version ").append(AppInfo.get().getFullVersion()).toString(), LogManager.getLogger("nortania.system"), LogLevel.INFO);
            UncaughtHandler.install();
            main.onLogReady();
            progressDialog.setProgress(1L, 10L);
            progressDialog.setMessage("Loading settings...");
            TreeSet crashFiles = new TreeSet<>();
            DocumentSession document = new DocumentSession(crashFiles, paths);
            LogManagerHandle.configure(document.getSource());
            progressDialog.setProgress(4L, 10L);
            SettingsStore settings = SettingsStoreFactory.create(document.getPreferences());
            main.applySettings(settings, crashFiles);
            // An expired build exits with code 2 after informing the user.
            if (AppInfo.get().isExpired()) {
                DialogButtonBuilder.showMessage("Earyl Access Version Expired", "This early access version expired.", "Please download a new one or a release version from www.vendor.example/nortania/.", true, com.miratra.sync.gui.SwtUi.getActiveContext().getParentWindow());
                com.miratra.sync.gui.SwtUi.shutdown();
                System.exit(2);
            }

            LicenseType licenseType = document.getSource().getLicenseType();
            LicenseStatus status = fileSystem.getLicenseStatus(licenseType);
            Launcher launcher = new Launcher(fileSystem);
            // Exits with code 1 if registration is still needed after the license dialog, whether
            // the dialog was cancelled or the registration did not succeed.
            if (status.needsRegistration() && (!new LicenseCheckTask(main, status, paths, fileSystem, launcher, document).show() || fileSystem.getLicenseStatus(licenseType).needsRegistration())) {
                com.miratra.sync.gui.SwtUi.shutdown();
                System.exit(1);
            }

            main.checkLicense(AppInfo.get(), status, launcher, settings);
            // Asks about crash reporting only while the choice has not been made.
            if (document.getSource().isCrashReportingUnset()) {
                new CrashReportPrompt(main, document).show();
            }

            SessionController session = new SessionController(fileSystem, paths, launcher, document, settings, display, monitor);
            if (OsCheck.isMac()) {
                // On Mac the application menu is installed later on the UI thread, once the
                // session exists.
                com.miratra.sync.gui.SwtUi.runLater(new DelayedOpenTask(main, display, document, session));
            }

            // Opening the requested files or the welcome window is queued after startup has
            // finished.
            com.miratra.sync.gui.SwtUi.runLater(new OpenFilesTask(main, session, display));
        } finally {
            PathLayout.closeProgressDialog();
        }

    }

    static void openWelcome(NortaNiaMain main, Display display, DocumentSession document, SessionController session) {
        ParentWindow parent = com.miratra.sync.gui.SwtUi.getActiveContext().getParentWindow();
        (new ApplicationMenu(main, session, parent, document)).install(Application.getProductName(), session.getWindow(), display);
    }

}
