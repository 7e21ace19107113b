/*
 * Stand-in for the operator's self-care server (not rebuilt here): a small HTTP server on this
 * machine's loopback that answers the endpoints the app calls, on state it keeps in memory, seeded
 * from the JSON files in stubs/data. Each area's endpoints live in one *Routes class of this folder.
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SelfCareServer {

    /** Port used when none is given: the app's R.string.selfcare_url points here. */
    public static final int DEFAULT_PORT = 8089;

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    public static final class Request {
        public final String method;
        public final String path;
        /** Values of the {name} segments of the route. */
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> query;
        /** Fields of a form-encoded body. */
        public final Map<String, String> form;
        public final String body;

        Request(String method, String path, Map<String, String> query, String body, String contentType) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.form = contentType != null && contentType.startsWith("application/x-www-form-urlencoded")
                    ? parseForm(body) : new HashMap<>();
        }

        public String param(String name) {
            return params.get(name);
        }

        public <T> T json(Class<T> type) {
            return GSON.fromJson(body, type);
        }
    }

    public static final class Reply {
        public final int status;
        public final String body;
        /** Where a redirect points, or null. */
        public String location;

        public Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        /** 302 to the path on this server. */
        public static Reply redirect(String path) {
            Reply reply = status(302);
            reply.location = path;
            return reply;
        }

        /** 200 with the object as JSON. */
        public static Reply json(Object value) {
            return new Reply(200, GSON.toJson(value));
        }

        /** The status with no body. */
        public static Reply status(int status) {
            return new Reply(status, "");
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final List<String> names;
        final Handler handler;

        Route(String method, Pattern pattern, List<String> names, Handler handler) {
            this.method = method;
            this.pattern = pattern;
            this.names = names;
            this.handler = handler;
        }
    }

    public static final Gson GSON = new Gson();

    private final List<Route> routes = new ArrayList<>();
    private final Path dataDir;
    private HttpServer http;

    public final RegistrationRoutes registration;
    public final CallRoutes calls;
    public final EbillRoutes ebill;
    public final TvRoutes tv;
    public final AddOnRoutes addOns;
    public final ModalRoutes modal;
    public final AccountRoutes account;

    public SelfCareServer() {
        this(Paths.get(System.getProperty("selfcare.data", "stubs/data")));
    }

    public SelfCareServer(Path dataDir) {
        this.dataDir = dataDir;
        registration = new RegistrationRoutes(this);
        calls = new CallRoutes(this);
        ebill = new EbillRoutes(this);
        tv = new TvRoutes(this);
        addOns = new AddOnRoutes(this);
        modal = new ModalRoutes(this);
        account = new AccountRoutes(this);
    }

    /** Registers a handler for a path such as "/{domainId}/subscriber/{identity}/ebill". */
    public void route(String method, String path, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{([^}]+)}").matcher(path);
        StringBuilder regex = new StringBuilder();
        int last = 0;
        while (m.find()) {
            regex.append(Pattern.quote(path.substring(last, m.start()))).append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        regex.append(Pattern.quote(path.substring(last)));
        routes.add(new Route(method, Pattern.compile(regex.toString()), names, handler));
    }

    /** The seed file stubs/data/NAME.json. */
    public JsonElement seed(String name) {
        try (Reader reader = Files.newBufferedReader(dataDir.resolve(name + ".json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException("seed data " + name + ": " + e.getMessage(), e);
        }
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public SelfCareServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        return this;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** The base URL the app's API client takes. */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getRawPath();
            String body = read(exchange.getRequestBody());
            Request request = new Request(exchange.getRequestMethod(), path,
                    parseForm(exchange.getRequestURI().getRawQuery()), body,
                    exchange.getRequestHeaders().getFirst("Content-Type"));
            reply = dispatch(request);
            log(request.method + " " + path + " -> " + reply.status);
        } catch (Exception e) {
            reply = new Reply(500, "");
            log("error: " + e);
        }
        byte[] bytes = reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (reply.location != null) exchange.getResponseHeaders().set("Location", reply.location);
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Reply dispatch(Request request) throws Exception {
        for (Route route : routes) {
            if (!route.method.equals(request.method)) continue;
            Matcher m = route.pattern.matcher(request.path);
            if (!m.matches()) continue;
            for (int i = 0; i < route.names.size(); i++) {
                request.params.put(route.names.get(i), URLDecoder.decode(m.group(i + 1), "UTF-8"));
            }
            return route.handler.handle(request);
        }
        return Reply.status(404);
    }

    /** What the server would send elsewhere (an SMS, an e-mail) goes to its log. */
    public void log(String line) {
        System.out.println("[self-care stand-in] " + line);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty()) return map;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    /** Runs the server for a manual run: port from the first argument, else 8089. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        SelfCareServer server = new SelfCareServer().start(port);
        server.log("listening on " + server.getUrl());
    }
}
