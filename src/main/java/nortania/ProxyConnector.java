/*
 * Opens URL connections through one of three routes: a proxy auto-detected by the JVM, an
 * explicitly configured HTTP proxy, or a direct connection, always with configurable timeouts.
 * openInputStream retries on network failures. After each failure it shows a dialog to confirm the
 * proxy settings, then builds a new connection, and a cancelled dialog ends the loop with
 * CancelException. Methods that may show the dialog must not be called on the SWT thread.
 */
package nortania;

import java.io.IOException;
import java.io.InputStream;
import java.net.Authenticator;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.util.List;

import com.miratra.sync.gui.SwtUi;
import lombok.SneakyThrows;
import org.jetbrains.annotations.NotNull;

public final class ProxyConnector {

  private static final AppLogger LOG = LogManager.getLogger("q.proxy");

  /**
   * Read from system properties, limited to 0 through Integer.MAX_VALUE, with defaults of 10 and
   * 60 seconds. In URLConnection a value of 0 means no timeout.
   */
  public static final int CONNECT_TIMEOUT = SystemProperties.getInt("proxy.timeout.connect", 0, Integer.MAX_VALUE, 10000);
  public static final int READ_TIMEOUT = SystemProperties.getInt("proxy.timeout.read", 0, Integer.MAX_VALUE, 60000);

  @NotNull
  public static InputStream openInputStream(
      @NotNull String proxyUser,
      @NotNull URL url,
      @NotNull HttpProxySettings proxySettings,
      @NotNull ConnectionGate proxyAuth,
      @NotNull DialogOwner feedback) throws IOException {
    SwtUi.checkNotSwtThread();

    // Leaves the loop only when the stream opens, when a non-network error is rethrown, or when
    // the user cancels.
    while (true) {
      // Built anew on each pass, so a retry reads the proxy settings again.
      URLConnection connection = createConnection(url, CONNECT_TIMEOUT, READ_TIMEOUT, proxySettings, proxyAuth);

      InputStream inputStream;
      try {
        inputStream = connection.getInputStream();
      } catch (IOException e) {
        String message = "Could not connect to " + url.getProtocol() + "://" + url.getHost() + ".";
        LOG.debugException(message, e);
        if (!handleConnectFailure(e, message, proxyUser, proxySettings, proxyAuth, feedback)) {
          throw e;
        }
        continue;
      }

      return inputStream;
    }
  }

  @NotNull
  public static URLConnection openConnection(
      @NotNull URL url,
      @NotNull HttpProxySettings proxySettings,
      @NotNull ConnectionGate proxyAuth) {
    URLConnection connection = createConnection(url, CONNECT_TIMEOUT, READ_TIMEOUT, proxySettings, proxyAuth);

    return connection;
  }

  /**
   * SneakyThrows lets IOException and other checked exceptions escape even though the method
   * declares none.
   */
  @SneakyThrows
  @NotNull
  public static URLConnection createConnection(
      @NotNull URL url,
      int connectTimeout,
      int readTimeout,
      @NotNull HttpProxySettings proxySettings,
      @NotNull ConnectionGate proxyAuth) {
    String proxyHost = proxySettings.getProxyHost();
    int proxyPort = proxySettings.getProxyPort();
    String proxyUser = proxySettings.getProxyUser();

    URLConnection connection;
    if (proxySettings.isAutoDetect()) {
      // Use Java's built-in proxy selector.
      LOG.debug("auto-detecting proxy for " + url.toString());

      List<Proxy> proxies;
      try {
        proxies = ProxySelector.getDefault().select(url.toURI());
      } catch (URISyntaxException e) {
        throw new IOException("Could not convert URL " + url + " to URI", e);
      }

      connection = null;
      // Uses the first proxy whose connection opens. A proxy with a null address means a direct
      // connection. An empty or fully failing list ends with connection still null.
      for (Proxy proxy : proxies) {
        SocketAddress address = proxy.address();
        if (address == null) {
          LOG.debug(" no proxy");
        } else {
          LOG.info("using auto-detected proxy at " + address + " for " + url.toString());
        }

        try {
          connection = url.openConnection(proxy);
        } catch (IOException e1) {
          LOG.debugException(" problem connecting to proxy " + proxy.toString(), e1);
          continue;
        }
        break;
      }
      if (connection == null) {
        throw new IOException("Could not auto-detect a proxy to " + url.toString() + ".");
      }
    } else {
      if (proxyHost != null) {
        // Explicitly set proxy details.
        if (proxyUser != null) {
          // The password comes from proxyAuth.getName(). setDefault installs the authenticator for
          // the whole JVM, not only this connection.
          String proxyPassword = proxyAuth.getName();
          Authenticator.setDefault(new PasswordAuthenticator(proxyUser, proxyPassword));
        }
        connection = url.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, proxyPort)));
      } else {
        connection = url.openConnection();
      }
    }
    connection.setConnectTimeout(connectTimeout);
    connection.setReadTimeout(readTimeout);

    return connection;
  }

  @SneakyThrows
  public static boolean handleConnectFailure(
      @NotNull IOException ioe,
      @NotNull String fullDescription,
      @NotNull String proxyUser,
      @NotNull HttpProxySettings proxySettings,
      @NotNull ConnectionGate proxyAuth,
      @NotNull DialogOwner feedback) {
    SwtUi.checkNotSwtThread();

    // Check Exception type.
    if (!(ioe instanceof ConnectException) &&
        !(ioe instanceof SocketTimeoutException) &&
        !(ioe instanceof SocketException) &&
        !(ioe instanceof UnknownHostException)) {
      return false;
    }

    // Construct details of the problem.
    StringBuilder details = new StringBuilder();

    String proxyHost = proxySettings.getProxyHost();
    if (proxyHost != null) {
      // A proxy line is added only when an explicit host is set.
      details.append("Tried to connect using the proxy server " + proxyHost + ", port " + proxySettings.getProxyPort() + ".\n");
    }

    details.append("Details: " + ioe.getMessage());

    // Ask user to confirm proxy settings.
    boolean isConfirmed = new ProxyRetryHandler(fullDescription, details, proxyUser, proxySettings, proxyAuth, feedback).show();
    if (!(isConfirmed)) {
      // Cancelling escapes the retry loop by throwing, not by returning false.
      throw new CancelException();
    }
    return true;
  }
}
