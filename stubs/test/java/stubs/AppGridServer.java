/*
 * Stand-in for the app-grid server (stubs/, see README): HTTP on loopback. GetAppGrid.php answers
 * from a JSON file; SaveAppCount.php requests are counted; any other path answers the file of that
 * path beside the JSON file (the sample's icons), 404 when there is none. The app's own URLs stay:
 * useAsProxy points the JVM's proxy setting at this server.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public class AppGridServer {

    /** The sample the start serves, in the app's format. */
    public static final File SAMPLE = new File("stubs/test/appgrid.json");

    public final AtomicInteger gridRequests = new AtomicInteger();
    public final AtomicInteger countRequests = new AtomicInteger();
    /** The query string of the last request, e.g. "packagename=…". */
    public volatile String lastQuery;
    private final HttpServer server;

    public AppGridServer(final File json) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/GetAppGrid.php", ex -> {
            gridRequests.incrementAndGet();
            answer(ex, 200, Files.readAllBytes(json.toPath()));
        });
        server.createContext("/api/SaveAppCount.php", ex -> {
            countRequests.incrementAndGet();
            answer(ex, 200, ("{\"count\":" + countRequests.get() + "}").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/", ex -> {
            File file = new File(json.getAbsoluteFile().getParentFile(), ex.getRequestURI().getPath());
            boolean found = file.isFile();
            answer(ex, found ? 200 : 404, found ? Files.readAllBytes(file.toPath()) : new byte[0]);
        });
        server.start();
    }

    private void answer(HttpExchange ex, int status, byte[] body) throws IOException {
        lastQuery = ex.getRequestURI().getQuery();
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Sends the JVM's plain-http requests, whatever their host, to this server. */
    public AppGridServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return this;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }
}
