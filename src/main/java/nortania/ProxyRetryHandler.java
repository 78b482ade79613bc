package nortania;

/**
 * Holds a connection failure and the current proxy settings, and builds the proxy options dialog
 * when the deferred dialog is shown. The host field actually receives the full failure message
 * from ProxyConnector.
 */
final class ProxyRetryHandler extends DeferredDialog {

  private String host;
  private StringBuilder details;
  private String proxyUser;
  private HttpProxySettings settings;
  private ConnectionGate credentials;
  private DialogOwner context;

  ProxyRetryHandler(String host, StringBuilder details, String proxyUser,
                    HttpProxySettings settings, ConnectionGate credentials,
                    DialogOwner context) {
    this.host = host;
    this.details = details;
    this.proxyUser = proxyUser;
    this.settings = settings;
    this.credentials = credentials;
    this.context = context;
  }

  @Override
  protected final BaseDialog2 createDialog() {
    // The details are converted to text only at this point, so anything appended to the builder
    // beforehand is included.
    return new ProxyOptionsPage(host, details.toString(), proxyUser, settings, credentials, context);
  }
}
