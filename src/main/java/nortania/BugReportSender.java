/*
 * Posts a crash report over HTTP on whatever thread runs it. The report is a wrapped notice, then
 * a HEADER block of key=value lines for time, session, build, operating system, memory, uptime and
 * failing thread, then a STACKTRACE block holding the text already collected in the StringWriter.
 * The URL, version and build come from the owner's sender, and each line is written through the
 * owner's writeLine. Any failure is caught, reported through the owner's error method and logged.
 */
package nortania;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.lang.management.ManagementFactory;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class BugReportSender implements Runnable {
	private String threadName;
	private int exceptionCount;
	private StringWriter writer;
	private BugReporter owner;

	BugReportSender(final BugReporter owner, final String threadName, final int exceptionCount, final StringWriter sw) {
		this.owner = owner;
		this.threadName = threadName;
		this.exceptionCount = exceptionCount;
		this.writer = sw;
	}

	@SuppressWarnings({"boxing","resource"})
	@Override
	public final void run() {
		final AppLogger l = LogManager.getLogger("q.bugfile");
		try {
			final URL url = new URL(owner.sender.getUrl());
			// Each proxy the default selector returns for this URL is used to open a connection; a
			// URI syntax error is logged and leaves the list empty.
			final List<Proxy> proxies = new ArrayList<>();
			try {
				proxies.addAll(ProxySelector.getDefault().select(url.toURI()));
			} catch (final URISyntaxException e) {
				l.errorException(e.getMessage(), e);
			}
			HttpURLConnection uc = null;
			for (final Proxy proxy: proxies) {
				try {
					uc = (HttpURLConnection)url.openConnection(proxy);
				} catch (final IOException e) {
					l.warn(e.getMessage());
				}
			}
			// Falls back to a default connection when the list is empty or no proxy could open
			// one.
			if (uc == null)
				uc = (HttpURLConnection)url.openConnection();
			// Ten-second limits on connecting and reading keep an unresponsive server from
			// stalling this thread.
			uc.setConnectTimeout(10_000);
			uc.setReadTimeout(10_000);
			uc.setDoOutput(true);
			uc.setRequestMethod("POST");
			uc.connect();
			try (OutputStream os = uc.getOutputStream()) {
				owner.writeLine(
						os,
						new LineWrapper(70, 75, 80).wrap("This crash footprint has been created automatically and will be sent to " + url + " for the purposes of quality assurance for " + GuiUtils.getProductName() + ". This footprint does not contain any sensitive information nor any information from your repositories."));
				owner.writeLine(os, "");
				owner.writeLine(os, "HEADER");
				owner.writeLine(os, "time=" + BugReporter.timestampFormat.format(new Date()));
				owner.writeLine(os, "run=" + Long.toHexString(BugReporter.sessionId));
				owner.writeLine(os, "debugging=" + BugReporter.enabled);
				owner.writeLine(os, "version=" + owner.sender.getVersion());
				final Integer build = owner.sender.getBuild();
				// A null build is sent as an empty value.
				owner.writeLine(os, "build=" + (build != null ? build : ""));
			final String buildId = BuildInfo.getInstance().getReleaseId();
				owner.writeLine(os, "buildid=" + (buildId != null ? buildId : ""));
				owner.writeLine(os, "os=" + SystemProperties.osName);
				owner.writeLine(os, "osv=" + SystemProperties.osVersion);
				owner.writeLine(os, "osarch=" + System.getProperty("os.arch"));
				// Bytes divided by 1 MiB, e.g. 536,870,912 becomes 512.
				owner.writeLine(os, "maxmem=" + Runtime.getRuntime().maxMemory() / (1024L * 1024L));
				owner.writeLine(os, "java=" + SystemProperties.getSystemProperty("java.version"));
				// Milliseconds to hours, e.g. 5,400,000 ms gives 1.5 before decimalFormat applies.
				owner.writeLine(os, "uptime=" + BugReporter.decimalFormat.format(ManagementFactory.getRuntimeMXBean().getUptime() / 3_600_000.0));
				owner.writeLine(os, "thread=" + threadName);
				owner.writeLine(os, "exceptionCount=" + exceptionCount);
				owner.writeLine(os, "");
				owner.writeLine(os, "STACKTRACE");
				os.write(writer.toString().getBytes());
				os.flush();
				// Reading a byte of the response makes the request complete, and an HTTP error
				// status surfaces here as an IOException.
				uc.getInputStream().read();
			}
		} catch (final Throwable e) {
			owner.error("FAILED TO SEND STACK TRACE.");
			l.errorException(e.getMessage(), e);
		}
	}
}
