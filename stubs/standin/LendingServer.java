package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the lending service, the app's backend, which can't be had here: a plain HTTP
 * server on 127.0.0.1. It computes none of the business. It answers each path with the JSON that
 * its caller set for that path (a test's own data, or a data file such as start.json beside this
 * file), answers 404 for a path nobody set, and keeps each request it got so that a test can read
 * what the app sent. Repeated slashes in a path ("host//api/x") reach the same path.
 *
 * The app reaches it through the system properties that net.NetUrlBean reads:
 * "licai.base_url" and "licai.weihu_url" (the maintenance page, answered under "zt/weihu.php").
 */
public class LendingServer {
    public static final String WEIHU_PATH = "zt/weihu.php";

    private static LendingServer sShared;

    private final HttpServer mServer;
    private final Map<String, String> mAnswers = new ConcurrentHashMap<String, String>();
    private final List<Recorded> mRequests = new ArrayList<Recorded>();

    /** One request as the server got it. */
    public static class Recorded {
        public String method;
        public String path;
        public String query;
        public Map<String, String> form = new LinkedHashMap<String, String>();
        public String cookie;

        @Override
        public String toString() {
            return method + " " + path + (query != null ? "?" + query : "") + " " + form;
        }
    }

    private LendingServer() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        mServer.start();
    }

    /**
     * The one server of this class loader, started on first use; it points the app's addresses
     * at itself unless they are set already.
     */
    public static synchronized LendingServer shared() {
        if (sShared == null) {
            try {
                sShared = new LendingServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            if (System.getProperty("licai.base_url") == null) {
                System.setProperty("licai.base_url", sShared.baseUrl());
                System.setProperty("licai.weihu_url", sShared.baseUrl() + WEIHU_PATH);
            }
        }
        return sShared;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    /** Answers the path (leading and repeated slashes and any query ignored) with this JSON. */
    public void answer(String path, String json) {
        mAnswers.put(normalize(path), json);
    }

    /** Loads a data file: one JSON object whose keys are paths and whose values are the answers. */
    public void load(InputStream in) throws IOException {
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        JsonObject data = new JsonParser().parse(reader).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
            JsonElement value = entry.getValue();
            answer(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        reader.close();
    }

    /** Forgets every answer and every recorded request. */
    public synchronized void reset() {
        mAnswers.clear();
        mRequests.clear();
    }

    public synchronized List<Recorded> requests() {
        return new ArrayList<Recorded>(mRequests);
    }

    /** The last request to the path, or null. */
    public synchronized Recorded last(String path) {
        String key = normalize(path);
        for (int i = mRequests.size() - 1; i >= 0; i--) {
            if (mRequests.get(i).path.equals(key)) {
                return mRequests.get(i);
            }
        }
        return null;
    }

    static String normalize(String path) {
        int q = path.indexOf('?');
        if (q >= 0) {
            path = path.substring(0, q);
        }
        return path.replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    private void serve(HttpExchange exchange) throws IOException {
        Recorded recorded = new Recorded();
        recorded.method = exchange.getRequestMethod();
        URI uri = exchange.getRequestURI();
        // "//api/x" reads as a URI with the authority "api": put that first segment back.
        String rawPath = uri.getScheme() == null && uri.getRawAuthority() != null
                ? uri.getRawAuthority() + "/" + uri.getRawPath() : uri.getRawPath();
        recorded.path = normalize(rawPath);
        recorded.query = uri.getRawQuery();
        recorded.cookie = exchange.getRequestHeaders().getFirst("Cookie");
        String body = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : body.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                recorded.form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        synchronized (this) {
            mRequests.add(recorded);
        }
        String answer = mAnswers.get(recorded.path);
        byte[] bytes = (answer != null ? answer : "{\"code\":404,\"msg\":\"not set\"}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer != null ? 200 : 404, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}
