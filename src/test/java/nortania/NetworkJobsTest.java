/*
 * Exercises update check, proxy, survey, bug report and crash footprint through the program's own
 * classes, using only temp files and loopback servers. Update checks run UpdateCheckJob on a plain
 * thread while the SWT display is pumped until that thread ends and Results holds something. Feeds
 * come either from a file URL that SessionController builds from the serverUrl system property, or
 * through a loopback proxy. The survey, bug report and crash tests use a recorder server that
 * completes a future with the first request's method and body. JVM-wide state (that property, the
 * default Authenticator, the error handler and the BugReporter listener) is set by tests and
 * partly reset in finally blocks.
 */
package nortania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Update check, proxy, survey, bug report and crash footprints, each through the program's own classes, on local files and loopback only. */
class NetworkJobsTest {

  @TempDir Path dir;

  /**
   * One product with one version of build 200 named 3.4; compared with the build number 100 of
   * BUILD_100, the check reports it as "version 3.4 200".
   */
  private static final String FEED = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<updates>\n"
      + " <product id=\"miratra.nortania.release-3.3\">\n"
      + "  <version><build>200</build><name>3.4</name><location>http://nortania.invalid/download</location></version>\n"
      + " </product>\n</updates>\n";

  /** The running build; the bundled build file marks a local build, which never gets an update offer. */
  private static final BuildInfo2 BUILD_100 = new BuildInfo2() {
    public String getDisplayedVersion() { return "3.3"; }
    public String getReleaseId() { return BuildInfo.getInstance().getReleaseId(); }
    public Date getBuildDate() { return BuildInfo.getInstance().getBuildDate(); }
    public Integer getBuildNumber() { return 100; }
    public String getRevision() { return ""; }
    public String getMajorVersion() { return BuildInfo.getInstance().getMajorVersion(); }
    public Date getReleaseDate() { return BuildInfo.getInstance().getReleaseDate(); }
  };

  /** Records what the job reports, as UpdateCheckCallback receives it. */
  private static final class Results implements UpdateCheckCallback2 {
    /**
     * Entries are appended in callback order, so the tests compare the whole sequence, including
     * that exactly one callback fired.
     */
    final List<String> seen = new ArrayList<>();
    public void onNewVersion(UpdateInfo version) { seen.add("version " + version.getName() + " " + version.getBuild()); }
    public void onNewInfo(ReleaseInfo info) { seen.add("info"); }
    public void onNewMajor(ReleaseDetails major) { seen.add("major"); }
    public void onNewSurvey(MergeLayout survey) { seen.add("survey"); }
    public void onError(String message) { seen.add("error " + message); }
    public void onNoUpdates() { seen.add("none"); }
  }

  /** Runs a background check (no dialog owner) off the SWT thread as BugReportOptions does, and pumps until it reports. */
  private List<String> check(URL feed, FileCompareSettings general) throws Exception {
    UiFixture.start();
    Results results = new Results();
    // The last argument is null, so the job runs without a dialog owner; it records its result in
    // the update state and reports to results.
    UpdateCheckJob job = new UpdateCheckJob(feed, BUILD_100, "commercial", false, general.getUpdateState(),
        general.getProxySettings(), general.getConnectionSettings(), "check", results, null);
    Thread thread = new Thread(job);
    thread.start();
    // Both conditions are needed: callbacks that reach the display only run while it is pumped,
    // and waiting for the thread to end means no later callback is left out of the returned list.
    UiFixture.pumpUntil(() -> !thread.isAlive() && !results.seen.isEmpty());
    return results.seen;
  }

  private FileCompareSettings general() {
    AppPaths paths = AppPaths.create("1", dir.resolve("settings").toFile());
    paths.getSettingsFile().mkdirs();
    // Each call builds fresh settings under the temp dir, so a check does not see update state
    // left by an earlier one unless the test reuses the object.
    FileCompareSettings general = new SettingsStore(new TreeSet<>(), paths).getGeneralSettings();
    // a direct connection: the JVM's proxy selector takes no file: URLs
    general.getProxySettings().setAutoDetect(false);
    return general;
  }

  /** Points the nortania.serverUrl setting at base and builds the check's URL from it as SessionController does. */
  private static URL checkUrl(String base) {
    // This sets a JVM-wide system property that stays set after the test; the bug report test sets
    // it again for its own server.
    System.setProperty(SystemProperties.prefixed("serverUrl"), base);
    return SessionController.buildUpdateUrl(null, null, BuildInfo.getInstance());
  }

  @Test
  void updateCheckReportsNewerVersionFromFeedAndErrorsForMissingOrBrokenFeed() throws Exception {
    Path feed = Files.createDirectories(dir.resolve("nortania")).resolve("autoupdate");
    Files.write(feed, FEED.getBytes(StandardCharsets.UTF_8));
    FileCompareSettings general = general();
    // The feed was placed at nortania/autoupdate under dir, which is where the URL built from the
    // dir base points; after a successful check the previous check time is recorded.
    assertEquals(List.of("version 3.4 200"), check(checkUrl(dir.toUri().toString()), general));
    assertNotNull(general.getUpdateState().getPrevCheckTime());

    // A base pointing at a nonexistent folder gives a single error whose text names that folder.
    List<String> missing = check(checkUrl(dir.resolve("gone").toUri().toString()), general());
    assertEquals(1, missing.size());
    assertTrue(missing.get(0).startsWith("error ") && missing.get(0).contains("gone"), missing.toString());

    Files.write(feed, "<updates><product>".getBytes(StandardCharsets.UTF_8));
    // A truncated XML feed gives exactly this error text rather than a version or a no-updates
    // report.
    assertEquals(List.of("error Problem while reading from file://"), check(checkUrl(dir.toUri().toString()), general()));
  }

  /** A loopback HTTP proxy that wants user bob, password secret, and then serves the feed. */
  private static HttpServer authenticatingProxy(List<String> requests) throws IOException {
    HttpServer proxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    proxy.createContext("/", exchange -> {
      String auth = exchange.getRequestHeaders().getFirst("Proxy-Authorization");
      // Each request is logged with its method, URI and Proxy-Authorization header (null when
      // absent), so the unauthenticated first attempt and the retry can both be seen.
      requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + auth);
      // Any other header gets a 407 with a Basic challenge and no body (-1), which makes the
      // client retry with credentials.
      if (!"Basic Ym9iOnNlY3JldA==".equals(auth)) {
        exchange.getResponseHeaders().add("Proxy-Authenticate", "Basic realm=\"proxy\"");
        exchange.sendResponseHeaders(407, -1);
        exchange.close();
        return;
      }
      byte[] body = FEED.getBytes(StandardCharsets.UTF_8);
      exchange.sendResponseHeaders(200, body.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(body);
      }
    });
    proxy.start();
    return proxy;
  }

  private static void useProxy(FileCompareSettings general, HttpServer proxy) {
    // Manual proxy: auto detect off, the loopback host and the server's ephemeral port; the
    // password is not set here, and each test supplies it.
    HttpProxySettings manual = general.getProxySettings();
    manual.setAutoDetect(false);
    manual.setProxyHost(InetAddress.getLoopbackAddress().getHostAddress());
    manual.setProxyPort(proxy.getAddress().getPort());
    manual.setProxyUser("bob");
  }

  @Test
  void updateCheckGoesThroughAuthenticatingManualProxyWithTheStoredPassword() throws Exception {
    // The URL's host is never contacted, because the request goes to the loopback proxy, which
    // serves the feed for any path.
    URL base = new URL("http://nortania.invalid/nortania/autoupdate?type=Commercial&version=3.3");
    List<String> requests = new ArrayList<>();
    HttpServer proxy = authenticatingProxy(requests);
    try {
      FileCompareSettings general = general();
      useProxy(general, proxy);
      // The password is handed to the connection settings through runExclusive with an empty task;
      // the checks below show that the proxy then receives it.
      general.getConnectionSettings().runExclusive("secret", () -> { });
      assertEquals(List.of("version 3.4 200"), check(base, general));
      // The proxy sees the full URI: type has become commercial, and check and lastcheck
      // parameters are appended, lastcheck being null because these fresh settings have no
      // previous check.
      assertEquals("GET http://nortania.invalid/nortania/autoupdate?type=commercial&version=3.3&check=download&lastcheck=null "
          + "Basic Ym9iOnNlY3JldA==", requests.get(requests.size() - 1));

      // The password is stored with the settings, so after a restart the check authenticates again.
      general.save(dir.resolve("settings/1/settings.xml").toFile());
      // Clearing the default Authenticator drops any credentials held in the JVM, so the second
      // check must take the password from the saved settings file that general() reads back.
      Authenticator.setDefault(null);
      requests.clear();
      assertEquals(List.of("version 3.4 200"), check(base, general()));
      assertTrue(requests.get(requests.size() - 1).endsWith(" Basic Ym9iOnNlY3JldA=="), requests.toString());
    } finally {
      Authenticator.setDefault(null);
      proxy.stop(0);
    }
  }

  /** A loopback server that completes posted with the method and body of the first request to path, and answers OK. */
  private static HttpServer recorder(String path, CompletableFuture<String> posted) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    server.createContext(path, exchange -> {
      String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
      // complete has an effect only once, so later requests still get OK but do not change the
      // recorded value.
      posted.complete(exchange.getRequestMethod() + "\n" + body);
      // The length 2 matches the two bytes of "OK".
      exchange.sendResponseHeaders(200, 2);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write("OK".getBytes(StandardCharsets.UTF_8));
      }
    });
    server.start();
    return server;
  }

  private static String base(HttpServer server) {
    return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
  }

  /** The update settings SessionController hands to the survey and the bug report. */
  private FileCompareIcons options() {
    FileCompareSettings general = general();
    return new FileCompareIcons(null, BuildInfo.getInstance(), general.getUpdateState(), general.getProxySettings(),
        new SessionContextFactory(general), BackgroundTasks.INSTANCE);
  }

  @Test
  void surveySubmitPostsTheVotesAndClosesTheDialog() throws Exception {
    CompletableFuture<String> posted = new CompletableFuture<>();
    HttpServer server = recorder("/answers", posted);
    UiFixture.start();
    Shell shell = new Shell(Display.getDefault());
    DialogOwner owner = new DialogOwner(null, shell);
    try {
      // Lines of the survey definition: the second line is the post target on the recorder, and
      // the two tab-separated answer lines are expected to post vote.Files=true and
      // vote.Directories=false.
      String text = "Survey\n" + base(server) + "/answers\nSub\nVote\nQuestion\nSubmit\nNote\nHelp\no\tFiles\nx\tDirectories\n";
      FileCompareIcons options = options();
      SurveyDialog.open(MergeLayout.load(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))), options, owner);
      Shell dialog = owner.getTopShell();
      // Firing the default button submits the survey; the dialog closes after that, so the display
      // is pumped until it is disposed.
      dialog.getDefaultButton().notifyListeners(SWT.Selection, null);
      UiFixture.pumpUntil(dialog::isDisposed);

      assertTrue(dialog.isDisposed());
      assertTrue(options.getSettings().isKnownSurvey("Survey"));
      // The one-second timeout bounds the wait for the recorder to see the post.
      String body = posted.get(1, TimeUnit.SECONDS);
      assertTrue(body.startsWith("POST\nsurvey=Survey&") && body.contains("&vote.Files=true") && body.contains("&vote.Directories=false"), body);
    } finally {
      shell.dispose();
      server.stop(0);
    }
  }

  @Test
  void reportBugSendsEmailStepsAndBugFileToTheServerSetting() throws Exception {
    CompletableFuture<String> posted = new CompletableFuture<>();
    HttpServer server = recorder("/nortania/bugreport", posted);
    // serverUrl now points at the recorder, so the report goes to its /nortania/bugreport context.
    System.setProperty(SystemProperties.prefixed("serverUrl"), base(server));
    Path bugFile = Files.write(dir.resolve("bug-1.txt"), "the stack trace".getBytes(StandardCharsets.UTF_8));
    FileCompareIcons options = options();
    UiFixture.start();
    Shell shell = new Shell(Display.getDefault());
    DialogOwner owner = new DialogOwner(null, shell);
    try {
      // as the Internal Error dialog's Report Bug... button opens it; Send runs sendReport off the SWT thread
      BugReportDialog dialog = new BugReportDialog(bugFile.toFile(), options, owner);
      dialog.show(ResultCallback.NOOP);
      Text email = ((AbstractTextField) dialog.emailField).getTextWidget();
      Button report = owner.getTopShell().getDefaultButton();
      // An address without "@" disables Report, an empty field enables it again, and a well-formed
      // address keeps it enabled.
      email.setText("me at example");
      assertFalse(report.isEnabled());
      email.setText("");
      assertTrue(report.isEnabled());
      email.setText("me@example.org");
      assertTrue(report.isEnabled());
      // sendReport is called directly rather than through the button; a null return is what the
      // test takes as success.
      assertNull(BugReportDialog.sendReport(dialog, dialog.emailField.getValueOrNull(), "clicked it", options));
    } finally {
      shell.dispose();
      server.stop(0);
    }
    // The posted body holds a version line and an email line, then a STEPS section with the typed
    // steps and a BUGFILE section with the bug file's contents, separated by blank lines.
    assertEquals("POST\nversion=" + BuildInfo.getInstance().getFullVersion() + "\nemail=me@example.org\n\nSTEPS\nclicked it\n\nBUGFILE\nthe stack trace",
        posted.get(1, TimeUnit.SECONDS));
  }

  @Test
  void crashFootprintIsPostedOnlyWhenOptedInWithHeaderAndStackTrace() throws Exception {
    CompletableFuture<String> posted = new CompletableFuture<>();
    HttpServer server = recorder("/nortania/bugreport", posted);
    // Saved so that the finally block can put back the error handler this test replaces.
    ErrorSink previous = GuiUtils.getErrorHandler();
    UiFixture.start();
    try {
      File bugDir = dir.resolve("bugs").toFile();
      BugReporter reporter = BugReporter.open(bugDir, new LogErrorHandler(new NortaNiaMain(new String[0]), BackgroundTasks.INSTANCE));
      CrashReporter.start("3.3.1", 100, LogManager.getFactory(), reporter,
          base(server) + "/nortania/bugreport",
          BackgroundTasks.INSTANCE, false);
      FileCompareSettings general = general();
      // configure links the reporter to these settings, so setEnabled decides whether a logged
      // error is posted.
      BugReporter.configure(general);
      general.setEnabled(false);
      // With posting disabled this error is only written to a bug file. It still counts toward the
      // exceptionCount=2 and the two bug- files checked below.
      reporter.logError("not sent", new IllegalStateException("opted-out"));
      general.setEnabled(true);
      reporter.logError("boom", new IllegalStateException("crash-marker"));

      // The footprint is posted in the background, so the wait is far longer than for the
      // dialog-driven posts.
      String body = posted.get(20, TimeUnit.SECONDS);
      assertTrue(body.startsWith("POST\n"), body);
      // The body must carry the header, version, build, a build id prefix, the thread name, the
      // exception count, the Java version, and a stack trace showing the second exception and this
      // test method.
      for (String field : new String[] {"\nHEADER\n", "\nversion=3.3.1\n", "\nbuild=100\n", "\nbuildid=miratra.nortania.release-",
          "\nthread=" + Thread.currentThread().getName() + "\n", "\nexceptionCount=2\n", "\njava=" + System.getProperty("java.version") + "\n", "\nSTACKTRACE\n",
          "java.lang.IllegalStateException: crash-marker", "NetworkJobsTest.crashFootprintIsPostedOnlyWhenOptedInWithHeaderAndStackTrace"}) {
        assertTrue(body.contains(field), field + " missing in\n" + body);
      }
      assertEquals(2, bugDir.listFiles((d, n) -> n.startsWith("bug-")).length);
      // A logged error also opens an Internal Error dialog for its bug file, so the test waits for
      // it and closes it.
      UiFixture.pumpUntil(() -> shell("Internal Error") != null);
      assertNotNull(shell("Internal Error"), "error dialog for the bug file");
      shell("Internal Error").dispose();
    } finally {
      // The listener and error handler are JVM-wide, so they are reset even when an assertion
      // fails.
      BugReporter.setListener(null);
      GuiUtils.setErrorHandler(previous);
      server.stop(0);
    }
  }

  private static Shell shell(String title) {
    // Returns the first shell that is not disposed and has exactly this title, or null when none
    // is open.
    for (Shell s : Display.getDefault().getShells()) {
      if (!s.isDisposed() && title.equals(s.getText())) {
        return s;
      }
    }
    return null;
  }
}
