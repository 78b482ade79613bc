/*
 * Stand-in for the vendor's web server (www.vendor.example) that NortaNia talks to, for running the
 * program on a machine without it. Start it with
 *
 *     java stubs/VendorServer.java <port> <data dir>
 *
 * and point the program at it with the system property nortania.serverUrl=http://127.0.0.1:<port>.
 * What it answers, all from the data dir:
 *
 * - GET /nortania/autoupdate?version=...: the update check. The releases are kept in the file
 *   "releases", one a line: version, date (yyyy-MM-dd), download location and message, separated by
 *   tabs (an optional fifth field is a note). The newest release above the request's version is
 *   offered as a major version; without one the product element is empty (up to date). When the
 *   file "survey" (a survey definition: title, URL the answers go to, ...) is there, it is offered
 *   too, with its title as id.
 * - POST to the path of the survey definition's second line: the answers, appended as one line to
 *   "survey-answers".
 * - POST /nortania/bugreport: a crash footprint or a bug report, stored as "bugreport-<n>.txt".
 * - GET of any other path: the file of that path under the data dir (e.g. the survey definition,
 *   updates/nortania/latest-3.3 or nortania/changelog.txt), else 404.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;

public final class VendorServer {
  /** The vendor's product ids are this prefix and the major version, as BuildInfo.getReleaseId makes them. */
  private static final String PRODUCT_ID_PREFIX = "miratra.nortania.release-";

  private final Path data;

  private VendorServer(Path data) {
    this.data = data;
  }

  public static void main(String[] args) throws IOException {
    if (args.length != 2) {
      System.err.println("usage: java stubs/VendorServer.java <port> <data dir>");
      System.exit(2);
    }
    VendorServer vendor = new VendorServer(Path.of(args[1]).toAbsolutePath());
    Files.createDirectories(vendor.data);
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
    server.createContext("/", exchange -> {
      try {
        vendor.handle(exchange);
      } catch (RuntimeException | IOException e) {
        e.printStackTrace();
        reply(exchange, 500, "text/plain", String.valueOf(e));
      } finally {
        exchange.close();
      }
    });
    server.start();
    System.out.println("Vendor stand-in on port " + args[0] + ", data in " + vendor.data);
  }

  private void handle(HttpExchange exchange) throws IOException {
    String method = exchange.getRequestMethod();
    String path = exchange.getRequestURI().getPath();
    System.out.println(method + " " + exchange.getRequestURI());
    if (method.equals("GET") && path.equals("/nortania/autoupdate")) {
      reply(exchange, 200, "text/xml; charset=UTF-8", updates(exchange));
    } else if (method.equals("POST") && path.equals("/nortania/bugreport")) {
      Files.write(nextBugReportFile(), exchange.getRequestBody().readAllBytes());
      reply(exchange, 200, "text/plain", "OK");
    } else if (method.equals("POST") && path.equals(surveyAnswerPath())) {
      String answers = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim() + "\n";
      Files.writeString(data.resolve("survey-answers"), answers, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
      reply(exchange, 200, "text/plain", "OK");
    } else if (method.equals("GET")) {
      Path file = data.resolve(path.substring(1)).normalize();
      if (file.startsWith(data) && Files.isRegularFile(file)) {
        reply(exchange, 200, "application/octet-stream", Files.readAllBytes(file));
      } else {
        reply(exchange, 404, "text/plain", "Not found: " + path);
      }
    } else {
      reply(exchange, 405, "text/plain", "Not allowed: " + method + " " + path);
    }
  }

  /** The update check's reply for the request's version. */
  private String updates(HttpExchange exchange) throws IOException {
    String version = query(exchange.getRequestURI(), "version");
    if (version == null) {
      throw new IOException("no version in " + exchange.getRequestURI());
    }
    String[] newest = null;
    Path releases = data.resolve("releases");
    for (String line : Files.isRegularFile(releases) ? Files.readAllLines(releases) : List.<String>of()) {
      String[] fields = line.split("\t");
      if (fields.length >= 4 && compareVersions(fields[0].trim(), version) > 0
          && (newest == null || compareVersions(fields[0].trim(), newest[0].trim()) > 0)) {
        newest = fields;
      }
    }
    StringBuilder content = new StringBuilder();
    if (newest != null) {
      String note = newest.length > 4 ? newest[4] : "Version " + newest[0].trim() + ", released " + newest[1].trim() + ".";
      content.append("  <major>").append(element("version", newest[0])).append(element("date", newest[1]))
          .append(element("location", newest[2])).append(element("message", newest[3])).append(element("note", note)).append("</major>\n");
    }
    Path survey = data.resolve("survey");
    if (Files.isRegularFile(survey)) {
      String host = exchange.getRequestHeaders().getFirst("Host");
      content.append("  <survey>").append(element("id", Files.readAllLines(survey).get(0)))
          .append(element("location", "http://" + host + "/survey")).append("</survey>\n");
    }
    String[] parts = version.split("\\.");
    String id = PRODUCT_ID_PREFIX + parts[0] + (parts.length > 1 ? "." + parts[1] : "");
    return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<updates>\n <product id=\"" + escape(id) + "\">"
        + (content.length() > 0 ? "\n" + content + " " : "") + "</product>\n</updates>\n";
  }

  /** The path the survey answers are posted to: that of the definition's second line, or null. */
  private String surveyAnswerPath() throws IOException {
    Path survey = data.resolve("survey");
    List<String> lines = Files.isRegularFile(survey) ? Files.readAllLines(survey) : List.of();
    return lines.size() > 1 ? URI.create(lines.get(1).trim()).getPath() : null;
  }

  private synchronized Path nextBugReportFile() {
    for (int n = 1; ; n++) {
      Path file = data.resolve("bugreport-" + n + ".txt");
      if (!Files.exists(file)) {
        return file;
      }
    }
  }

  /** Compares dotted version numbers part by part as numbers; a missing part counts as 0. */
  static int compareVersions(String a, String b) {
    String[] x = a.split("\\D+");
    String[] y = b.split("\\D+");
    for (int i = 0; i < Math.max(x.length, y.length); i++) {
      long u = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
      long v = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
      if (u != v) {
        return Long.compare(u, v);
      }
    }
    return 0;
  }

  private static String query(URI uri, String name) {
    String query = uri.getRawQuery();
    for (String pair : query != null ? query.split("&") : new String[0]) {
      int eq = pair.indexOf('=');
      if (eq > 0 && pair.substring(0, eq).equals(name)) {
        return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
      }
    }
    return null;
  }

  private static String element(String name, String text) {
    return "<" + name + ">" + escape(text.trim()) + "</" + name + ">";
  }

  private static String escape(String text) {
    return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }

  private static void reply(HttpExchange exchange, int code, String type, String body) throws IOException {
    reply(exchange, code, type, body.getBytes(StandardCharsets.UTF_8));
  }

  private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }
}
