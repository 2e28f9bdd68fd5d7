/*
 * Replacement of the hospital back end: a small HTTP server (JDK com.sun.net.httpserver) on the
 * loopback interface, serving the app's requests from an in-memory HospitalState. The app reaches
 * it through the standard proxy setting (http.proxyHost=127.0.0.1, http.proxyPort=getPort()), so
 * requests keep their original host; routing is by path only.
 *
 * Standalone: java -cp <classes>:<fastjson jar> server.HospitalServer [port]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class HospitalServer {

    /** One served path: answers the request's body text from the state. */
    public interface Route {
        String handle(HospitalState state, Request request) throws Exception;
    }

    /** A request's path, query and form parameters, and session. */
    public static class Request {
        public final String method, path;
        public final Map<String, String> params = new HashMap<String, String>();
        /** The session token the client sent in its cookie, if any. */
        public String session;
        /** A session token to give the client (set by a login). */
        public String newSession;

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String get(String name) {
            return params.get(name);
        }
    }

    private static final String SESSION_COOKIE = "SESSION";

    /** Path -> route. Each service file adds its own paths here. */
    static final Map<String, Route> ROUTES = new HashMap<String, Route>();

    static {
        JshtcmApi.addRoutes(ROUTES);
        Svc3Api.addRoutes(ROUTES);
        Svc3Pay.addRoutes(ROUTES);
        Svc3Info.addRoutes(ROUTES);
        PushApi.addRoutes(ROUTES);
    }

    private static HospitalServer current;

    private final HttpServer http;
    private final HospitalState state;
    private boolean verbose;

    private HospitalServer(int port) throws IOException {
        state = HospitalState.load();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts a server with a fresh state on a free loopback port. */
    public static HospitalServer start() {
        return start(0);
    }

    /** Starts a server with a fresh state on the given loopback port (0 = a free one). */
    public static synchronized HospitalServer start(int port) {
        try {
            current = new HospitalServer(port);
            return current;
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the hospital server on port " + port, e);
        }
    }

    /** The server started last, or null. */
    public static HospitalServer current() {
        return current;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public HospitalState state() {
        return state;
    }

    /** Points this JVM's HTTP proxy setting at the server (the way the app reaches it). */
    public HospitalServer useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(getPort()));
        return this;
    }

    public void stop() {
        http.stop(0);
        synchronized (HospitalServer.class) {
            if (current == this) current = null;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        try {
            parse(exchange.getRequestURI().getRawQuery(), request.params);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(read(exchange.getRequestBody()), request.params);
            }
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String part : cookie.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(SESSION_COOKIE)) request.session = kv[1];
                }
            }
            Route route = ROUTES.get(request.path);
            if (route == null) {
                status = 404;
                body = "{\"message\":\"no such service: " + request.path + "\"}";
            } else {
                body = route.handle(state, request);
            }
        } catch (Exception e) {
            status = 500;
            body = "{\"message\":\"" + String.valueOf(e).replace("\"", "'") + "\"}";
        }
        if (verbose) System.out.println(status + " " + request.method + " " + exchange.getRequestURI());
        if (request.newSession != null) {
            exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + request.newSession + "; Path=/");
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void parse(String query, Map<String, String> into) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    public static void main(String[] args) {
        HospitalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.verbose = true;
        System.out.println("Hospital server replacement on 127.0.0.1:" + server.getPort()
                + " (use it as the HTTP proxy: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getPort() + ")");
    }
}
