/*
 * Holds the objects that one running session shares, such as the frame manager, license manager,
 * settings, update checker and helpers for menus, views and dates. It also opens the compare,
 * merge and welcome windows. The constructor has the frame manager built on the SWT thread and
 * wires the update checker with URLs built from getServerUrl at that moment. showWelcome keeps at
 * most one welcome window through the splash field, which AppLifecycleListener clears when that
 * window closes.
 */
package nortania;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.miratra.sync.gui.SwtUi;

public final class SessionController {
    private final ViewRegistry eventHub;
    private final MenuSet actionContext;
    private final NotificationPublisher settings;
    private final BugReportOptions progress;
    private final SettingsStore document;
    private final FrameManager window;
    private final LicenseManager3 fileSystem;
    private final Navigator navigator;
    private final UpdateChecker updateChecker;
    private final AboutDialogOpener commandQueue;
    private final SettingsProvider3 sessionHandler;
    private final DateFormatHost provider;
    /**
     * The open welcome window or null; set by showWelcome and reset to null when that window
     * closes.
     */
    StartupWindow splash;

    public final DateFormatHost getProvider() {
        return provider;
    }

    public final SettingsProvider3 getSessionHandler() {
        return sessionHandler;
    }

    public final SettingsStore getDocument() {
        return document;
    }

    public final MenuSet getContext() {
        return actionContext;
    }

    public final AboutDialogOpener getCommandQueue() {
        return commandQueue;
    }

    public final ViewRegistry getRegistry() {
        return eventHub;
    }

    public final FrameManager getWindow() {
        return window;
    }

    public final LicenseManager3 getFileSystem() {
        return fileSystem;
    }

    public final NotificationPublisher getSettings() {
        return settings;
    }

    public final Navigator getNavigator() {
        return navigator;
    }

    public final UpdateChecker getUpdateChecker() {
        return updateChecker;
    }

    public SessionController(@NotNull LicenseManager3 fs, @NotNull AppPaths paths, PurchaseUrlBuilder launcher, @NotNull SettingsStore document,
                             @NotNull NotificationPublisher settings, @NotNull Display display, @NotNull BugReportOptions progress) {
        this.eventHub = new ViewRegistry();
        this.actionContext = new MenuSet();
        final LicenseManager3 fileSystem = fs;
        this.fileSystem = fileSystem;
        this.document = document;
        this.settings = settings;
        this.progress = progress;
        // WindowSupplier builds the frame on the SWT thread with a quit policy bound to this
        // controller; requireNotNull rejects a null result.
        this.window = (FrameManager) GuiUtils.requireNotNull(SwtUi.callInSwtThread(new WindowSupplier(this, display)));
        // One script locator serves both the navigator and the update request.
        final LauncherScriptLocator scriptLocator = new LauncherScriptLocator(this, this.window, paths, null);
        this.navigator = new LauncherNavigator(launcher, fs, scriptLocator);
        License config = fileSystem.getLicense();
        final BuildInfo appInfo = BuildInfo.getInstance();
        // Built from two Base62-encoded numbers and handed to the update checker below.
        final DigestAlgorithm validator = new DigestAlgorithm(
            Base62Number.parse("5aI-xp9>r-gley2-e8dPX-JnTZl-R<XJQ-pqy0X-4laFU-OKEcD-r9vtI-5KIbj-lh0re-lfsNC-gZnbp-dzjCZ-OTIdB-SJdHR-2rA0C-pIP<d-7bqOX-T3qWK-PQzd4-MgO2L-Mqnkw-tcdR9-GMiVi-6WVxu-rJs<P-zm8RM-ZKLdN-c6KTF-FLXLY-Agv4D-yYWD6-KELuk-dn2gJ-E9rl0-iSm8k-PhlkW-AvsJH-k5YTY-JlR7C-Eglt<-P2cIg-Pgwqw-w9L7T-yzg4y-r02p6-8mgQe-JdaZT-<tagU-ywLdv-TzT>g->dD1o-q01PB-nk6zI-YpHt4-SpAp5-8QlYF-7k2Hq-Jjo8i-k297v-xFJEE-ExncN-gonDk-L0ETh-NwllL-FZ1kD-aA6lH-J4jw1-IDlGf-B07gn-YU8G0-9D>um-2ptYj-FQ5Bw-kvxuL-kES10-K3Y<s-jBUeb-GJ5we-kyXi8-1TTij-RQmIH-b2<ha-F225V-mIzDb-54BNi-6qIjR-6prs>-Hn>bu-DfhLu-1bzgw-ZWAp9-N>qXO-JIn5x-QAtxu-dkJA<-tXL9h-suC88-1tYJG-WD4<y-DdUqF-ce<iI-csRL9-aW8bc-5XO9>-zlwvO-Fh61e-VdT8Q-VmSep-WgBfb-h0Zlm-b1OqU-CBYYm-5OqHq-f8Ez9-Tb1YS-KZJXi-ILyBY-rOr4x-lKALo-i19Cv-gMwNS-cx4uN-ppmH6-2oLSL-Rdel3-xI1HR-WCd7n-ZKiEU-iZBvh-rfQxG-iW8Ua-FI6jc-6GFO3-y8twJ"),
            Base62Number.parse("3A-AhNWn-MOYBn-bxJiB-sS6vd-WgLzl-JpRRr-LZAKh-YVlbm-<Ljge-iTJKc-VYipH-bTDKP-RQrCE-5lXZH-EP6sv-wDHh2-nSSnh-4JcSe-QSQ7h-l294x-Gv5Lj-GuBiQ-Ej93k-Z6I3k-xL7aC-FFs<2-gve68-W2vU>-15OMg-zu<Zq-1o<mA-vMb0G-o8aIt-rRkiA-u2ayy-UA<9L-TVpiE-fPP87-i9aGG-gYMO<-yfDIZ-NpHyh->6RmF-vj<np-CHRmf-4IhYw-EKRPU-8fh9v-H>Cw1-nipgs-ovCbt-pGv9L-fFpdP-z0FpE-liXAE-EQIDi-dqOgn-cFeH2-q2jFv-0P4dO-ff91X-IroP7-A186o-3SsDH-Bvpua-KxCsE-RaZBb-UCrvL"));
        // Changelog URL: server base plus the changelog path, with .txt appended.
        StringBuilder builder = (new StringBuilder()).append(getServerUrl()).append("/nortania/changelog");
        appInfo.isSnapshot();
        final String changelogUrl = builder.append(".txt").toString();
        FileCompareSettings source;
        // The same update state and proxy settings feed both the FileCompareIcons provider and the
        // update checker.
        SettingsStore2 networkSettings = ((source = document.getGeneralSettings()).getUpdateState());
        FileCompareIcons settingProvider = new FileCompareIcons(
                config.getSummary(),
                appInfo,
                networkSettings,
                source.getProxySettings(),
            new SessionContextFactory(source),
            progress
        );
        // Receives the update request, the autoupdate URL, the license's free-update limit and
        // edition, the validator, and a latest-<channel> URL for the build's update channel.
        this.updateChecker = new UpdateChecker(
            new UpdateRequest(
                this.settings,
                scriptLocator,
                changelogUrl,
                getServerUrl() + "/nortania/autoupdated?build=",
                settingProvider
            ),
            buildUpdateUrl(source.getListSettings(), config, appInfo),
            appInfo,
            true,
            config.getFreeUpdatesUntil(),
            settingProvider,
            config.getEditionKind(),
            networkSettings,
            source.getProxySettings(),
            "check",
            progress,
            validator,
            (new StringBuilder()).append(getServerUrl()).append("/updates/nortania/latest-").append(appInfo.getUpdateChannel()).toString()
        );
        this.commandQueue = new AboutDialogOpener(this.fileSystem.getLicense(), paths, document.getGeneralSettings(), progress);
        this.sessionHandler = new ViewSettingsProvider(progress, document);
        final VerboseDateFormatter formatter = new VerboseDateFormatter();
        // Date formats are looked up on each request, while the formatter created above stays
        // fixed.
        this.provider = new SettingsProvider(this, document, formatter);
    }

    public final void compare(@Nullable File leftFile, @NotNull EncodingSpec leftEncoding, @Nullable File rightFile, @NotNull EncodingSpec rightEncoding, @Nullable DialogOwner parent, @NotNull Runnable onDone) {
        // Either file may be null; onDone is handed through to the compare frame.
        FileCompareFrame.openCompare(this, leftFile, leftEncoding, rightFile, rightEncoding, parent, onDone);
    }

    public final void runCommand(SyncProfile command) {
        // Each call opens a new directory compare view for the given profile.
        DirectoryCompareView v = DirectoryCompareView.create(this);
        v.setProfile(command);
    }

    public final void compareFiles(@Nullable File leftFile, @Nullable File rightFile) {
        DirectoryCompareView v = DirectoryCompareView.create(this);
        // Uses the default profile settings, then records the pair in history with the configured
        // limit.
        v.setProfile(SyncProfile.create(null, leftFile, rightFile, this.document.getGeneralSettings().getDirectoryCompare().getOrCreateDefaultProfileSettings()));
        this.document.getHistorySettings().addCompareEntry(leftFile, rightFile, this.document.getGeneralSettings().getHistoryLimit());
    }

    public final void mergeFiles(final File leftFile, @NotNull EncodingSpec leftEncoding, File rightFile, @NotNull EncodingSpec rightEncoding, File commonFile, @NotNull EncodingSpec commonEncoding) {
        // Each call opens a new three-way merge frame and sets all three files with their
        // encodings.
        ThreeWayMergeFrame v = ThreeWayMergeFrame.open(this);
        v.setFiles(leftFile, leftEncoding, rightFile, rightEncoding, commonFile, commonEncoding);
    }

    public final void showWelcome(OpenArgs options) {
        // While a welcome window is open, a second call only activates it. Otherwise a new one is
        // built from the options' files, all null when options is null, then opened, forced active
        // and followed by an update check.
        if (this.splash != null) {
            this.splash.activate();
        } else {
            File f1 = options != null ? options.getLeft() : null;
            File f2 = options != null ? options.getRight() : null;
            File f3 = options != null ? options.getMerged() : null;
            this.splash = new StartupWindow(f1, f2, f3, this);
            this.splash.addWindowListener(new AppLifecycleListener(this));
            this.splash.open();
            this.splash.getShell().forceActive();
            this.refreshUpdates();
        }
    }

    /**
     * A pending upgrade is applied first, then a background check starts; both use the connection
     * settings read at call time.
     */
    public final void refreshUpdates() {
        ConnectionGate connectionSettings = this.document.getGeneralSettings().getConnectionSettings();
        this.updateChecker.applyPendingUpgrade(connectionSettings);
        this.updateChecker.checkInBackground(this.progress, connectionSettings);
    }

    /**
     * The base of the vendor server's URLs, read when each URL is built: the system property
     * "serverUrl" (e.g. nortania.serverUrl in the properties file), else the vendor's own server.
     */
    public static String getServerUrl() {
        return SystemProperties.getProperty("serverUrl", "http://www.vendor.example");
    }

    /**
     * Builds the autoupdate URL, e.g.
     * <base>/nortania/autoupdate?type=<type>&version=<version>&os=<os name>. A malformed result,
     * such as one from a bad serverUrl property, is rethrown as WrappedRuntimeException.
     */
    static URL buildUpdateUrl(LicenseStatus2 licenseType, License config, BuildInfo appInfo) {
        try {
            StringBuilder builder;
            (builder = new StringBuilder()).append(getServerUrl()).append("/nortania/autoupdate");
            builder.append("?type=");
            builder.append(LicenseStatus2.getProductType(licenseType, config));
            builder.append("&version=");
            builder.append(appInfo.getVersion());
            builder.append("&os=");
            builder.append(SystemProperties.osName);
            return new URL(builder.toString());
        } catch (MalformedURLException e) {
            throw new WrappedRuntimeException(e);
        }
    }

}
