/*
 * Background update check. It downloads an XML document from a URL built at construction and picks
 * the product entry that matches the release id, platform and key. It parses that entry's version,
 * major, info and survey children and hands the results to the listener through Runnables posted
 * to the SWT thread. run must execute off the SWT thread. It ends by posting one task:
 * ReportErrorTask on a load failure, NoUpdateTask when no product matches, NotifyResultsTask
 * otherwise. A cancellation posts nothing. Malformed children are logged at debug level and
 * dropped without failing the check.
 */
package nortania;

import com.miratra.sync.gui.SwtUi;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class UpdateCheckJob implements Runnable {
	/**
	 * Package-visible so the posted tasks can reach the product, settings and listener through the
	 * job.
	 */
	final BuildInfo2 product;
	final SettingsStore2 settings;
	final UpdateCheckCallback2 listener;
	private final String key;
	private final URL url;
	private final HttpProxySettings connectionSettings;
	private final ConnectionGate context;
	private final DialogOwner proxy;

	static final AppLogger log = LogManager.getLogger("q.application.update");
	/**
	 * Shared parser for the 'yyyy-MM-dd' dates of info and major entries.
	 */
	private static final DateFormat dateFormat = NumericTokenizer.wrapDateFormat(new SimpleDateFormat("yyyy-MM-dd"));

	public UpdateCheckJob(
			final URL baseUrl,
			final BuildInfo2 product,
			@NotNull final String key,
			final boolean isManual,
			final SettingsStore2 settings,
			@NotNull final HttpProxySettings connectionSettings,
			@NotNull final ConnectionGate context,
			final String keyName,
			@NotNull final UpdateCheckCallback2 listener,
			final DialogOwner proxy) {

		// The URL is built here, so it carries the previous-check age from the settings as they
		// stood at construction, before run calls markChecked.
		this.url = buildCheckUrl(baseUrl, settings, isManual, keyName);
		this.product = product;
		this.key = key;
		this.context = context;
		this.proxy = proxy;
		this.settings = settings;
		this.connectionSettings = connectionSettings;
		this.listener = listener;
	}

	@Override
	public final void run() {
		// Loading and parsing happen synchronously on this thread; all listener calls are posted
		// back to the SWT thread.
		SwtUi.checkNotSwtThread();

		XmlDocument doc;
		try {
			doc = loadUpdateData(url, GuiUtils.getProductName(), connectionSettings, context, proxy);
		} catch (IOException e) {
			log.errorException(e.getMessage(), e);
			final String errorToReport;
			// For an unknown host the exception message is used as the host name; otherwise the
			// message is used, or the exception class name when there is none.
			if (e instanceof UnknownHostException) {
				errorToReport = "Unknown host '" + e.getMessage() + "'.";
			} else {
				errorToReport = e.getMessage() != null ? e.getMessage() : e.getClass().getName();
			}

			SwtUi.runInSwtThread(new ReportErrorTask(this, errorToReport));
			return;
		} catch (CancelException e) {
			log.info("Update-check cancelled.");
			// Cancellation ends the check silently, with no listener callback and no markChecked.
			return;
		}

		// Marked only after the data loaded, so failed or cancelled loads do not count toward
		// isCheckedRecently.
		settings.markChecked(product);

		final String curId = product.getReleaseId();
		final String curKey = this.key;
		final XmlNode prod = findProductNode(doc.getRoot(), curId, curKey);

		if (prod == null) {
			log.info("No product information for '" + curId + "' found.");
			SwtUi.runInSwtThread(new NoUpdateTask(this));
			return;
		}

		UpdateInfo version = findVersion(prod);
		ReleaseDetails major = findMajor(prod);
		List<ReleaseInfo> infos = findInfos(prod);
		Survey survey = findSurvey(prod);
		MergeLayout surveyLayout = null;

		// The layout is downloaded only for a survey whose id is not already known; a failed
		// download is logged and the check goes on with a null survey.
		if (survey != null && !settings.isKnownSurvey(survey.getId())) {
			try (final InputStream stream = openStream(new URL(survey.getLocation()), GuiUtils.getProductName(), connectionSettings, context, proxy)) {
				surveyLayout = MergeLayout.load(stream);
			} catch (IOException e) {
				log.error(e.getMessage());
			} catch (CancelException e) {
				log.info("Update-check cancelled.");
				return;
			}
		}

		// Show results
		SwtUi.runInSwtThread(new NotifyResultsTask(this, version, major, infos, surveyLayout, curId));
	}

	private static InputStream openStream(URL url, String keyName, HttpProxySettings connectionSettings, ConnectionGate context, DialogOwner proxy) throws IOException, CancelException {
		log.debug("Connecting to " + url);

		// Without a DialogOwner the stream comes straight from a plain connection; with one,
		// ProxyConnector.openInputStream also receives the name, which run fills with the product
		// name.
		if (proxy == null) {
			return ProxyConnector.openConnection(url, connectionSettings, context).getInputStream();
		} else {
			return ProxyConnector.openInputStream(keyName, url, connectionSettings, context, proxy);
		}
	}

	private static XmlDocument loadUpdateData(
			final URL url,
			final String keyName,
			@NotNull final HttpProxySettings connectionSettings,
			@NotNull final ConnectionGate context,
			final DialogOwner proxy) throws IOException, CancelException {
		// The stream is closed when parsing ends. An XML error becomes an IOException whose text
		// names only the protocol and host, so run reports it like a connection failure.
		try (final InputStream stream = openStream(url, keyName, connectionSettings, context, proxy)) {
			try {
				final XmlStreamReader reader = new XmlStreamReader(stream);
				return reader.read();
			} catch (XmlException e) {
				throw new IOException("Problem while reading from " + url.getProtocol() + "://" + url.getHost(), e);
			}
		}
	}

	@Nullable
	private static XmlNode findProductNode(final XmlNode root, final String productId, final String prodKey) {
		// Returns the first product child in document order whose id equals the release id. A
		// missing os or license attribute matches anything; a present one must equal the current
		// platform name or the key. E.g. an entry for another os is skipped and a later one
		// without os is taken.
		List<XmlNode> children = GuiUtils.findChildren(root, "product");
		for (XmlNode child : children) {
			final XmlNode cand = child;
			String id = cand.getAttribute("id");
			if (id == null || !CompareUtils.nullSafeEquals(productId, id)) {
				continue;
			}

			String os = cand.getAttribute("os");
			if (os != null && !CompareUtils.nullSafeEquals(OsPlatform.CURRENT.getName(), os)) {
				continue;
			}

			String key = cand.getAttribute("license");
			if (key != null && !CompareUtils.nullSafeEquals(key, prodKey)) {
				continue;
			}

			return cand;
		}

		return null;
	}

	@Nullable
	private static UpdateInfo findVersion(final XmlNode parent) {
		final List<UpdateInfo> results = new ArrayList<UpdateInfo>();
		for (final XmlNode node : GuiUtils.findChildren(parent, "version")) {
			final UpdateInfo curr = parseVersion(node);
			if (curr != null) {
				results.add(curr);
			}
		}

		// Two or more valid entries count as ambiguous and yield null, so no version is reported;
		// entries that failed to parse were already dropped and do not count.
		if (results.size() >= 2) {
			log.warn("Multiple versions found.");
			return null;
		} else if (results.isEmpty()) {
			return null;
		} else {
			return results.get(0);
		}
	}

	@Nullable
	private static ReleaseDetails findMajor(final XmlNode parent) {
		final List<ReleaseDetails> results = new ArrayList<ReleaseDetails>();
		for (final XmlNode node : GuiUtils.findChildren(parent, "major")) {
			final ReleaseDetails curr = parseMajor(node);
			if (curr != null) {
				results.add(curr);
			}
		}

		// Same rule as for versions: more than one valid major gives null.
		if (results.size() >= 2) {
			log.warn("Multiple majors found.");
			return null;
		} else if (results.isEmpty()) {
			return null;
		} else {
			return results.get(0);
		}
	}

	private static List<ReleaseInfo> findInfos(final XmlNode parent) {
		final List<ReleaseInfo> results = new ArrayList<ReleaseInfo>();
		for (final XmlNode node : GuiUtils.findChildren(parent, "info")) {
			final ReleaseInfo curr = parseInfo(node);
			if (curr != null) {
				results.add(curr);
			}
		}

		// Info entries may repeat; all valid ones are kept in document order, and the list is
		// empty when none parse.
		return results;
	}

	@Nullable
	private static Survey findSurvey(final XmlNode parent) {
		final List<Survey> results = new ArrayList<Survey>();
		for (final XmlNode node : GuiUtils.findChildren(parent, "survey")) {
			final Survey curr = parseSurvey(node);
			if (curr != null) {
				results.add(curr);
			}
		}

		if (results.size() >= 2) {
			log.warn("Multiple surveys found.");
			return null;
		} else if (results.isEmpty()) {
			return null;
		} else {
			return results.get(0);
		}
	}

	private static UpdateInfo parseVersion(final XmlNode node) {
		GuiUtils.assertTrue(node.getName().equals("version"));

		try {
			// build is required and parsed as a decimal number, so a non-numeric value drops the
			// whole entry; update-req and update-delay become 0 when absent.
			final int build = getInt(node, "build", true);
			final String name = getText(node, "name");
			final URL location = getUrl(node, "location");
			final String message = getOptionalText(node, "message");
			final String changes = getOptionalText(node, "note");
			final URL updateUrl = getUrl(node, "update-url");
			final int updateReq = getInt(node, "update-req", false);
			final int updateDelay = getInt(node, "update-delay", false);

			final FetchSpec updateSchedule;
			// A FetchSpec exists only when update-url is given; otherwise the UpdateInfo carries
			// null.
			if (updateUrl != null) {
				updateSchedule = new FetchSpec(updateUrl, updateReq, updateDelay);
			} else {
				updateSchedule = null;
			}

			return new UpdateInfo(
					build,
					name,
					location,
					message,
					changes,
					updateSchedule);
		} catch (XmlException | NumberFormatException | MalformedURLException e) {
			log.debugException(e.getMessage(), e);
			return null;
		}
	}

	private static ReleaseInfo parseInfo(final XmlNode node) {
		GuiUtils.assertTrue(node.getName().equals("info"));

		try {
			final String name = getText(node, "id");
			final Date date = getDate(node, "date");
			final URL location = getUrl(node, "location");
			final String title = getText(node, "message");
			// The note child and its text are both passed through requireNotNull.
			final XmlNode noteNode = (XmlNode) GuiUtils.requireNotNull((Object) GuiUtils.findSingleChild(node, "note", true));
			final String source = (String) GuiUtils.requireNotNull((Object) noteNode.getText());

			// indent tab-started lines of the note by an extra space
			StringBuilder result = new StringBuilder();
			List<String> lines = StringUtils.splitLines(source, false);
			for (String line : lines) {
				if (result.length() > 0) {
					result.append("\n");
				}
				// Every tab in the line, not only a leading one, gets a space after it, e.g.
				// '\ta\tb' becomes '\t a\t b'; lines are rejoined with '\n' with no trailing
				// newline.
				result.append(StringUtils.replaceAllOccurrences(line, "\t", "\t "));
			}

			final String content = result.toString();
			return new ReleaseInfo(name, date, location, title, content);
		} catch (XmlException | ParseException | MalformedURLException e) {
			log.debugException(e.getMessage(), e);
			return null;
		}
	}

	private static ReleaseDetails parseMajor(final XmlNode node) {
		GuiUtils.assertTrue(node.getName().equals("major"));

		try {
			final String version = getText(node, "version");
			final Date date = getDate(node, "date");
			final URL location = getUrl(node, "location");
			final String title = getText(node, "message");
			// Unlike an info entry, a major's note text is kept exactly as read.
			final String content = getText(node, "note");
			return new ReleaseDetails(version, date, location, title, content);
		} catch (XmlException | ParseException | MalformedURLException e) {
			log.debugException(e.getMessage(), e);
			return null;
		}
	}

	private static Survey parseSurvey(final XmlNode node) {
		GuiUtils.assertTrue(node.getName().equals("survey"));

		try {
			final String id = getText(node, "id");
			// location stays a string here; run turns it into a URL only when the survey layout is
			// fetched.
			final String location = getText(node, "location");
			return new Survey(id, location);
		} catch (XmlException e) {
			log.debugException(e.getMessage(), e);
			return null;
		}
	}

	@NotNull
	private static String getText(final XmlNode parent, final String tag) throws XmlException {
		return GuiUtils.findSingleChild(parent, tag, true).getText();
	}

	private static String getOptionalText(final XmlNode parent, final String tag) throws XmlException {
		final XmlNode node = GuiUtils.findSingleChild(parent, tag, false);
		return node != null ? node.getText() : null;
	}

	private static URL getUrl(final XmlNode parent, final String tag) throws MalformedURLException, XmlException {
		final XmlNode node = GuiUtils.findSingleChild(parent, tag, false);
		// A missing tag gives null. Text that is not a valid URL throws MalformedURLException,
		// which the parse methods catch to drop the entry.
		return node != null ? new URL(node.getText()) : null;
	}

	@NotNull
	private static Date getDate(final XmlNode parent, final String tag) throws ParseException, XmlException {
		final XmlNode node = GuiUtils.findSingleChild(parent, tag, true);
		final Date result = dateFormat.parse(node.getText());
		return result;
	}

	/**
	 * flag is passed to findSingleChild as whether the child is required; when no node comes back
	 * the result is 0.
	 */
	private static int getInt(final XmlNode parent, final String tag, final boolean flag) throws XmlException {
		final XmlNode node = GuiUtils.findSingleChild(parent, tag, flag);
		return node != null ? Integer.parseInt(node.getText()) : 0;
	}

	private static URL buildCheckUrl(final URL baseUrl, final SettingsStore2 settings, final boolean isManual, final String keyName) {
		// file URLs are returned unchanged, with no query parameters added.
		if (CompareUtils.nullSafeEquals("file", baseUrl.getProtocol())) {
			return baseUrl;
		}

		final StringBuilder result = new StringBuilder();
		result.append(baseUrl.toString());
		if (baseUrl.toString().contains("?")) {
			result.append("&");
		} else {
			result.append("?");
		}

		result.append(keyName);
		result.append("=");
		// The parameter named by keyName is 'self' in debug self-check mode, else 'manual' for a
		// manual check, else the stored mode's text.
		if (DebugUtils.selfUpdateCheck) {
			result.append("self");
		} else if (isManual) {
			result.append("manual");
		} else {
			result.append(settings.getMode());
		}

		result.append("&last");
		result.append(keyName);
		result.append("=");
		final Date prev = settings.getPrevCheckTime();
		if (prev == null) {
			result.append("null");
		} else {
			// Whole hours since the last check, rounded down: a check 50.5 hours ago gives 50.
			// With no previous check the value is 'null'.
			long hours = (System.currentTimeMillis() - prev.getTime()) / (1000 * 60 * 60);
			result.append(hours);
		}

		String res = result.toString();
		// The whole URL, base included, is lower-cased and spaces become hyphens before
		// escapeProperty. E.g. keyName 'Sync' on a manual check appends '?sync=manual&lastsync=50'
		// to a base without '?'.
		res = res.toLowerCase();
		res = res.replace(' ', '-');
		res = GuiUtils.escapeProperty(res, true);

		try {
			return new URL(res);
		} catch (MalformedURLException e) {
			// A malformed result is rethrown unchecked, so it surfaces from the constructor.
			throw new WrappedRuntimeException(e);
		}
	}
}
