package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's servers, none of which can be reached here: routes, directions, tickets
 * and daily passes, schedule, live vehicles, passenger information (ETAs), track-my-journey, OTP
 * messages, wallet, notifications, games, user rating, ride booking (ptx), OSRM routing, the
 * payment validator and the nearby-stops service. It listens on 127.0.0.1 at the ports of the
 * app's base URLs (443 for every https host, told apart by the Host header; 80, 14541, 22005 and
 * 5500 for the http ones), so the base URLs stay as the app writes them once their hosts resolve
 * here. Answers are computed from the transit network in {@link Net}; users, bookings, passes,
 * wallets and rides live in memory; payments stay pending until the checkout page's pay button
 * (POST https://otp.transit.example/checkout/pay?id=...) or {@link #pay} marks them paid, and the
 * OTP an SMS would carry is read with {@link #otp}. The TLS key comes from the keystore named by
 * system property {@code stubs.keystore} (default target/stubs/stubs.jks, password "changeit").
 */
public final class StubServer {
    private static StubServer instance;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final List<HttpServer> servers = new ArrayList<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });
    private final Services services = new Services();

    static final Map<String, String> HOSTS = Map.ofEntries(
            Map.entry("routesapi.transitapp.example", "routes"), Map.entry("tickets.transitapp.example", "tickets"),
            Map.entry("live.transitapp.example", "live"), Map.entry("pis.transitapp.example", "pis"),
            Map.entry("tmj.transitapp.example", "tmj"), Map.entry("messages.transitapp.example", "messages"),
            Map.entry("wallet.transitapp.example", "wallet"), Map.entry("data-gamify.transitapp.example", "gamify"),
            Map.entry("prod-user-rating.transitapp.example", "rating"), Map.entry("ptx-api.transit.example", "ptx"),
            Map.entry("osrm.transit.example", "osrm"), Map.entry("osrm-drive.transit.example", "osrm"),
            Map.entry("otp.transit.example", "pay"));
    static final Map<Integer, String> HTTP_PORTS = Map.of(80, "directions", 14541, "schedule", 22005, "notify", 5500, "nearby");

    /** The server another class loader of this JVM started (Robolectric gives test classes their own). */
    private final Object running;

    private StubServer(Object running) {
        this.running = running;
    }

    /** Starts the servers once per JVM; later calls return the running instance. */
    public static synchronized StubServer start() {
        if (instance != null) return instance;
        Object other = System.getProperties().get(StubServer.class.getName());
        if (other != null) return instance = new StubServer(other);
        StubServer s = new StubServer(null);
        try {
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl()));
            s.servers.add(https);
            for (int port : HTTP_PORTS.keySet()) s.servers.add(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0));
        } catch (Exception e) {
            s.servers.forEach(h -> h.stop(0));
            throw new IllegalStateException("stub server: cannot bind or load its key: " + e, e);
        }
        for (HttpServer h : s.servers) {
            h.createContext("/", s::handle);
            h.setExecutor(s.pool);
            h.start();
        }
        System.getProperties().put(StubServer.class.getName(), s);
        return instance = s;
    }

    private Object call(String method, String arg) {
        try {
            return running.getClass().getMethod(method, String.class).invoke(running, arg);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void stop() {
        if (running != null) {
            instance = null;
            return;
        }
        System.getProperties().remove(StubServer.class.getName());
        servers.forEach(h -> h.stop(0));
        pool.shutdownNow();
        synchronized (StubServer.class) {
            if (instance == this) instance = null;
        }
    }

    /** The OTP last issued for a phone number (as the SMS would carry it), or null. */
    public String otp(String number) {
        if (running != null) return (String) call("otp", number);
        synchronized (services) {
            return services.otps.get(Services.digits(number));
        }
    }

    /** Marks a booking, pass booking or ride as paid, as the payment page's pay button does. */
    public boolean pay(String id) {
        if (running != null) return (Boolean) call("pay", id);
        synchronized (services) {
            return services.markPaid(id);
        }
    }

    /** The last rating or route report the server accepted from a device (its fields as text), or null. */
    public String feedback(String device) {
        if (running != null) return (String) call("feedback", device);
        synchronized (services) {
            return services.feedback.stream().filter(f -> device.equals(f.get("device"))).reduce((a, b) -> b).map(Object::toString).orElse(null);
        }
    }

    private static SSLContext ssl() throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance(new File(System.getProperty("stubs.keystore", "target/stubs/stubs.jks")), pw);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private void handle(HttpExchange x) throws IOException {
        int code = 200;
        Object out;
        try {
            Req r = new Req(x);
            out = services.serve(r);
        } catch (Fail f) {
            code = f.code;
            out = f.body;
        } catch (Exception e) {
            code = 500;
            out = o("message", "Server error", "description", String.valueOf(e), "status", "failure");
        }
        byte[] b;
        if (out instanceof Html h) {
            b = h.text.getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        } else {
            b = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        x.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(b);
        }
    }

    // ---- small helpers shared with Services ----

    record Html(String text) {}

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final Object body;
        Fail(int code, Object body) { super(null, null, false, false); this.code = code; this.body = body; }
    }

    /** A 4xx answer in the shape every callback of the app parses. */
    static Fail bad(int code, String message, String description) {
        return new Fail(code, o("message", message, "description", description, "status", "failure", "msg", message));
    }

    static Fail bad(String description) { return bad(400, "Failure", description); }

    /** A JSON object from key/value pairs; null values are left out. */
    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static List<Object> l(Object... xs) { return new ArrayList<>(List.of(xs)); }

    /** One request: service, method, path (no trailing slash), query, headers, flattened JSON body. */
    static final class Req {
        final String svc, method, path, host;
        final Map<String, String> query = new HashMap<>();
        final Map<String, JsonElement> flat = new LinkedHashMap<>();
        final HttpExchange x;
        JsonElement json;
        Matcher m;

        Req(HttpExchange x) throws IOException {
            this.x = x;
            String h = String.valueOf(x.getRequestHeaders().getFirst("Host")).toLowerCase().replaceAll(":\\d+$", "");
            int port = x.getLocalAddress().getPort();
            host = h;
            svc = port == 443 ? HOSTS.getOrDefault(h, "?") : HTTP_PORTS.getOrDefault(port, "?");
            method = x.getRequestMethod();
            String p = x.getRequestURI().getPath();
            path = p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
            String rq = x.getRequestURI().getRawQuery();
            if (rq != null)
                for (String kv : rq.split("&")) {
                    int e = kv.indexOf('=');
                    if (e > 0) query.put(dec(kv.substring(0, e)), dec(kv.substring(e + 1)));
                }
            String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            try {
                json = body.isBlank() ? new JsonObject() : JsonParser.parseString(body);
            } catch (Exception e) {
                json = new JsonObject();
            }
            flatten(json);
        }

        private static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }

        private void flatten(JsonElement e) {
            if (e.isJsonObject())
                for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                    JsonElement v = en.getValue();
                    if (v.isJsonPrimitive()) flat.putIfAbsent(en.getKey().toLowerCase(), v);
                    else if (v.isJsonArray() && !flat.containsKey(en.getKey().toLowerCase())) flat.put(en.getKey().toLowerCase(), v);
                    flatten(v);
                }
            else if (e.isJsonArray()) for (JsonElement v : e.getAsJsonArray()) flatten(v);
        }

        boolean is(String meth, String regex) {
            if (meth != null && !meth.equals(method)) return false;
            Matcher mm = java.util.regex.Pattern.compile(regex).matcher(path);
            if (!mm.matches()) return false;
            m = mm;
            return true;
        }

        String g(int i) { return m.group(i); }

        String header(String name) { return x.getRequestHeaders().getFirst(name); }

        /** A query parameter or body key, first of the names given that is present. */
        String s(String... names) {
            for (String n : names) {
                if (query.containsKey(n)) return query.get(n);
                JsonElement v = flat.get(n.toLowerCase());
                if (v != null) return v.isJsonPrimitive() ? v.getAsString() : v.toString();
            }
            return null;
        }

        /** The first body key containing one of the fragments (tried in order). */
        String fz(String... frags) {
            for (String f : frags)
                for (Map.Entry<String, JsonElement> e : flat.entrySet())
                    if (e.getKey().contains(f) && e.getValue().isJsonPrimitive()) return e.getValue().getAsString();
            return null;
        }

        Double num(String... names) { return first(s(names)); }

        int integer(int def, String... names) {
            Double d = num(names);
            return d == null ? def : d.intValue();
        }

        Double lat() { return num("lat", "latitude", "user_lat", "vehicle_lat") != null ? num("lat", "latitude", "user_lat", "vehicle_lat") : first(fz("lat")); }

        Double lon() {
            Double d = num("lon", "lng", "longitude", "user_lon", "user_lng", "vehicle_lon");
            for (Map.Entry<String, JsonElement> e : flat.entrySet())
                if (d == null && e.getKey().matches(".*(lon|lng).*") && !e.getKey().contains("name") && e.getValue().isJsonPrimitive()) d = first(e.getValue().getAsString());
            return d;
        }

        /** Device id: the x-uid header the clients add, else a device_id in the body. */
        String device() {
            String d = header("x-uid");
            return d != null && !d.isBlank() ? d : String.valueOf(s("device_id", "user_id"));
        }
    }

    static Double first(String s) {
        double[] n = nums(s);
        return n.length > 0 ? n[0] : null;
    }

    static double[] nums(String s) {
        if (s == null) return new double[0];
        Matcher mm = java.util.regex.Pattern.compile("-?\\d+(\\.\\d+)?").matcher(s);
        List<Double> r = new ArrayList<>();
        while (mm.find()) r.add(Double.parseDouble(mm.group()));
        return r.stream().mapToDouble(Double::doubleValue).toArray();
    }
}
