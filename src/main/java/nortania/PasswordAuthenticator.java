/*
 * Supplies one fixed user name and password to every authentication request routed through Java's
 * default Authenticator.
 */
package nortania;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

final class PasswordAuthenticator extends Authenticator {

  private String user;
  private String password;

  PasswordAuthenticator(String user, String password) {
    this.user = user;
    this.password = password;
  }

  @Override
  protected final PasswordAuthentication getPasswordAuthentication() {
    // Builds a fresh char array on each request. A null password throws here.
    return new PasswordAuthentication(user, password.toCharArray());
  }
}
