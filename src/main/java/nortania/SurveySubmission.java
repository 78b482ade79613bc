/*
 * execute builds a form-urlencoded body from the survey title, one parameter per vote, the
 * comment, the OS name and version, the full build version and the settings' name. It then posts
 * that body as UTF-8 through ProxyConnector. A non-2xx HTTP answer and any IOException come out as
 * a WrappedRuntimeException. create catches that exception to show the error and throws
 * CancelException. run calls execute with CancelFlag.NONE2.
 */
package nortania;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.jetbrains.annotations.NotNull;


/**
 * Posts the votes and the comment of a survey to the survey's URL, together with the operating
 * system, the program version and the license line; as a TaskFactory it hands the listener back as
 * the result once the submission has succeeded, and tells a failure to the user. Run otherwise, a
 * failure is thrown to the runner.
 */
public final class SurveySubmission implements Task, Runnable, TaskFactory {
  private final MergeLayout survey;
  private final Map<LayoutEntry, Boolean> votes;
  private final String comment;
  private final ActionVisitor listener;
  private final FileCompareIcons updateSettings;
  private final DialogOwner owner;

  public SurveySubmission(@NotNull final MergeLayout survey, @NotNull final Map<LayoutEntry, Boolean> votes, @NotNull final String comment,
                          @NotNull final ActionVisitor listener, @NotNull final FileCompareIcons updateSettings, @NotNull final DialogOwner owner) {
    this.survey = survey;
    this.votes = votes;
    this.comment = comment;
    this.listener = listener;
    this.updateSettings = updateSettings;
    this.owner = owner;
  }

  @Override
  public String getName() {
    return "Submitting survey";
  }

  @Override
  public ActionVisitor create(final ProgressMonitor monitor, final CancelFlag cancelFlag) throws CancelException {
    try {
      this.execute(cancelFlag);
    }
    catch (WrappedRuntimeException e) {
      // The survey dialog stays open, so the user may try again, or skip.
      DialogButtonBuilder.postErrorMessage(this.getName(), "Could not submit the survey.", "Details: " + e.getCause().getMessage(), true, this.owner);
      // Because of this CancelException, create returns no listener after a failed submission.
      throw new CancelException();
    }
    return this.listener;
  }

  @Override
  public void run() {
    // run has no cancel flag of its own, so a WrappedRuntimeException reaches whoever runs it.
    this.execute(CancelFlag.NONE2);
  }

  @Override
  public void execute(final CancelFlag cancelFlag) {
    try {
      final StringBuilder data = new StringBuilder();
      appendParameter(data, "survey", this.survey.getTitle());
      // Each vote becomes "vote." plus the entry's label, with String.valueOf of its Boolean; the
      // label "Speed" voted true gives vote.Speed=true. Parameters follow the map's iteration
      // order.
      for (Iterator<Map.Entry<LayoutEntry, Boolean>> iterator = this.votes.entrySet().iterator(); iterator.hasNext(); ) {
        final Map.Entry<LayoutEntry, Boolean> vote = iterator.next();
        appendParameter(data, "vote." + vote.getKey().getLabel(), String.valueOf(vote.getValue()));
      }
      appendParameter(data, "comment", this.comment);
      appendParameter(data, "os", SystemProperties.osName);
      appendParameter(data, "osv", SystemProperties.osVersion);
      appendParameter(data, "version", BuildInfo.getInstance().getFullVersion());
      appendParameter(data, "license", this.updateSettings.getName());
      // The check comes after the body is built but before any connection is opened, so a
      // cancelled task sends nothing.
      if (cancelFlag.isCancelled()) {
        return;
      }

      final URLConnection connection = ProxyConnector.openConnection(this.survey.getHelpUrl(), this.updateSettings.getModel(), this.updateSettings.getViewFor(this.owner));
      connection.setDoOutput(true);
      connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
      // The stream is closed in the finally block even when the write fails.
      final OutputStream output = connection.getOutputStream();
      try {
        output.write(data.toString().getBytes("UTF-8"));
      }
      finally {
        output.close();
      }
      // Integer division keeps only the class of the code: 204 / 100 = 2 passes, while 302 gives 3
      // and fails. Connections that are not HTTP get no status check.
      if (connection instanceof HttpURLConnection && ((HttpURLConnection)connection).getResponseCode() / 100 != 2) {
        throw new IOException("Server answered " + ((HttpURLConnection)connection).getResponseCode() + " for " + this.survey.getHelpUrl());
      }
    }
    catch (IOException e) {
      // The unchecked wrapper keeps the IOException as its cause, and create reads the message
      // back from it.
      throw new WrappedRuntimeException(e);
    }
  }

  /**
   * Joins name=value pairs with '&' and none before the first, encoding both sides as UTF-8; a
   * null value is sent empty. Name "comment" with "a b&c" becomes comment=a+b%26c.
   */
  private static void appendParameter(final StringBuilder data, final String name, final String value) throws UnsupportedEncodingException {
    if (data.length() > 0) {
      data.append('&');
    }
    data.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value != null ? value : "", "UTF-8"));
  }
}
