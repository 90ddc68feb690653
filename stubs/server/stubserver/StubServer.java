// Stand-in for the SDK's account and payment server: JDK's HTTP server on 127.0.0.1 and a free port, with
// its accounts, SMS codes, roles, orders and events in memory. KpRoutes serves the KP SDK's paths under /kp,
// CombineRoutes the combine SDK's under /combine.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

public final class StubServer {
    /** A player account; type is the KPELoginType index it was created with. */
    public static final class Account {
        public String uid, token, nickName, type, loginKey, phone, account, password, openId;
        public String realName, idCard;
        /** -1 until the real name is given. */
        public int age = -1;
        public boolean douYinAgreed;
        /** Seconds since 1970 until which logins are refused as blocked (E1146); 0 when not blocked. */
        public long blockedUntil;
        /** Support's replies to this player's feedback that are still unread. */
        public int unreadFeedback;
    }

    /** An order; status 0 is unpaid, and only a test's markPaid changes it. */
    public static final class Order {
        public String orderId, uid, productId, productName, price, currency, gameOrderId, orderExtra;
        public int payType, status;
        public boolean cancelled;
    }

    /** Answers the path (below the mount point) for a parsed JSON body and the bearer token. */
    public interface Routes {
        JsonObject answer(String path, JsonObject body, String token);
    }

    private static StubServer instance;

    public final Map<String, Account> accounts = new HashMap<>();
    /** Last SMS code sent to each phone number. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Roles by uid, then by serverId + "/" + roleId. */
    public final Map<String, Map<String, JsonObject>> roles = new HashMap<>();
    public final Map<String, Order> orders = new HashMap<>();
    /** Events, records and ad rewards as "path: body". */
    public final List<String> events = new ArrayList<>();
    /** The last body received on each full path, e.g. "/kp/user/account/login". */
    public final Map<String, JsonObject> lastRequests = new HashMap<>();
    /** For tests of error paths: a path below its mount (e.g. "/game/info/get") and the error code it answers instead. */
    public final Map<String, String> failing = new HashMap<>();
    /** The server's setting for the seconds between the SDK's play-time heartbeats. */
    public int heartbeatInterval = 300;
    /** The server's clock, which minors' play time is counted by; a test may set a fixed one. */
    public java.time.Clock clock = java.time.Clock.systemDefaultZone();
    /** The game config's analytics switches (Singular, Gravity, ByteDance, GDT, TapDB): on unless a test turns them off. */
    public boolean tracking = true;
    public final Random random = new Random();
    private final HttpServer http;
    private int serial = 10000;

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        mount("/kp", new KpRoutes(this));
        mount("/combine", new CombineRoutes(this));
        http.start();
    }

    /** Starts the server once per JVM (class loader) and returns it. */
    public static synchronized StubServer get() {
        if (instance == null) {
            try {
                instance = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    public String kpBase() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/kp";
    }

    public String combineBase() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/combine";
    }

    /** Test-only hook standing for the billing service's notice that the order is paid. */
    public synchronized void markPaid(String orderId) {
        orders.get(orderId).status = 1;
    }

    /** A new numeric id, unique in this server. */
    public synchronized String nextId() {
        return String.valueOf(++serial);
    }

    /** {"success":true,"data":data} */
    public static JsonObject ok(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("data", data == null ? new JsonObject() : data);
        return answer;
    }

    /** {"success":false,"errorCode":code,"errorMessage":message} */
    public static JsonObject fail(String code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("errorCode", code);
        answer.addProperty("errorMessage", message);
        return answer;
    }

    /**
     * The first of the fields both SDKs' clients add to every request that this one lacks, or null;
     * the server can't check the signature, only its presence.
     */
    private static String missingCommonField(JsonObject body) {
        for (String field : new String[]{"appId", "deviceId", "timestamp", "sign"}) {
            if (KpRoutes.str(body, field).isEmpty()) {
                return field;
            }
        }
        return null;
    }

    /** Serves every path under prefix with routes: JSON body in, JSON answer out, state locked per request. */
    private void mount(final String prefix, final Routes routes) {
        http.createContext(prefix + "/", exchange -> {
            String full = exchange.getRequestURI().getPath();
            JsonObject answer;
            try {
                String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                String auth = exchange.getRequestHeaders().getFirst("Authorization");
                String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
                synchronized (this) {
                    lastRequests.put(full, body);
                    String path = full.substring(prefix.length());
                    String code = failing.get(path);
                    String missing = missingCommonField(body);
                    answer = code != null ? fail(code, "failing on purpose")
                            : missing != null ? fail("E1000", "missing " + missing)
                            : routes.answer(path, body, token);
                }
            } catch (RuntimeException e) {
                answer = fail("E1000", "bad request: " + e);
            }
            send(exchange, answer);
        });
    }

    private static void send(HttpExchange exchange, JsonObject answer) throws IOException {
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts the server and prints its two bases; it runs until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        StubServer server = get();
        System.out.println("KP base:      " + server.kpBase());
        System.out.println("Combine base: " + server.combineBase());
        Thread.currentThread().join();
    }
}
