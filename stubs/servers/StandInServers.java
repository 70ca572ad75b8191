// Stand-in for the app's three web services: the transit arrivals/vehicles/route-config feed
// (FeedServer), the service-alerts page (AlertsServer) and the transit directions service
// (DirectionsServer). One local HTTP server on 127.0.0.1 at a free port serves all three.
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public final class StandInServers {
    public static final String FEED_PATH = "/service/publicXMLFeed";
    public static final String ALERTS_PATH = "/Service_Advisories/all_service_alerts.jsp";
    public static final String DIRECTIONS_PATH = "/maps/api/directions/xml";

    static final String XML = "text/xml; charset=utf-8";
    static final String HTML = "text/html; charset=utf-8";

    private static HttpServer server;
    private static ExecutorService executor;

    private StandInServers() {
    }

    /**
     * Starts the servers (only the first call does) and sets the system properties feed.url,
     * alerts.url and directions.url to them. Returns the base URL, http://127.0.0.1:PORT.
     */
    public static synchronized String start() {
        if (server == null) {
            try {
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                s.createContext(FEED_PATH, handler(XML, FeedServer::answer));
                s.createContext(ALERTS_PATH, handler(HTML, AlertsServer::answer));
                s.createContext(DIRECTIONS_PATH, handler(XML, DirectionsServer::answer));
                executor = Executors.newCachedThreadPool(StandInServers::daemon);
                s.setExecutor(executor);
                // The dispatcher thread inherits daemon status from the thread that starts it,
                // so the servers never keep the JVM alive.
                Thread starter = daemon(s::start);
                starter.start();
                starter.join();
                server = s;
            } catch (IOException | InterruptedException e) {
                throw new IllegalStateException("cannot start the stand-in servers", e);
            }
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("feed.url", base + FEED_PATH);
        System.setProperty("alerts.url", base + ALERTS_PATH);
        System.setProperty("directions.url", base + DIRECTIONS_PATH);
        return base;
    }

    /** Closes the servers. The properties keep the old URLs, so later requests fail fast. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    private static Thread daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "stand-in-servers");
        thread.setDaemon(true);
        return thread;
    }

    /** Answers every request with 200 and the computed body, or 500 with the error. */
    private static HttpHandler handler(String contentType, Function<Map<String, String>, String> answer) {
        return exchange -> {
            int status = 200;
            String body;
            try {
                body = answer.apply(query(exchange));
            } catch (RuntimeException e) {
                status = 500;
                body = String.valueOf(e);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", contentType);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        };
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** Escapes text for XML and HTML content and attribute values. */
    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    /** The tab-separated rows of a classpath resource, without blank and '#' comment lines. */
    static List<String[]> readTsv(String resource) {
        List<String[]> rows = new ArrayList<>();
        InputStream in = StandInServers.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IllegalStateException("missing classpath resource " + resource);
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    rows.add(line.split("\t"));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + resource, e);
        }
        return rows;
    }
}
