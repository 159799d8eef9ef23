/*
 * Stand-in for the app's backend (the "harbor", "smile" and "rcc-data" servers, which are not part
 * of this project): a small HTTP server on 127.0.0.1 (ephemeral port) with its state in memory.
 * API calls are decoded as the app sends them (Request) and routed by path (Router); answers are
 * plain JSON {"status": 0, "message": ..., "content"|"data": ...} (BaseLoanResp / BaseRcctResp).
 * An uploaded file is served at the address its upload answered (UploadApi), with its type; other
 * GETs under the index address are plain H5 pages (Pages). It logs to stdout with "[server] ".
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class BackendServer {
    private static final int THREADS = 4;
    private static final int BACKLOG = 16;
    /** First path segments of the API hosts' paths (HttpUtils): a GET there is no page. */
    private static final String[] API_AREAS = {"harbor", "smile", "rcc-data", "saccharum", "haze"};
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService executor;
    private final State state;
    private final Router router = new Router();

    private BackendServer(HttpServer server, ExecutorService executor) {
        this.server = server;
        this.executor = executor;
        this.state = new State("http://127.0.0.1:" + server.getAddress().getPort());
        new FeatureApi(state).register(router);
        new LoginApi(state).register(router);
        new HomeApi(state).register(router);
        new BankCardApi(state).register(router);
        new CreditApi(state).register(router);
        new LoanApi(state).register(router);
        new IdentityApi(state).register(router);
        new CalendarApi(state).register(router);
        new OcrApi(state).register(router);
        new UploadApi(state).register(router);
        new IfaaApi(state).register(router);
        new PushApi(state).register(router);
        new UpdateApi(state).register(router);
    }

    /** Starts a server on 127.0.0.1 at a free port. */
    public static BackendServer start() throws IOException {
        InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 0), BACKLOG);
        AtomicInteger threadCount = new AtomicInteger();
        ExecutorService executor = Executors.newFixedThreadPool(THREADS, r -> {
            Thread t = new Thread(r, "standin-server-" + threadCount.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        BackendServer backend = new BackendServer(http, executor);
        http.createContext("/", backend::handle);
        http.start();
        log("listening on " + backend.baseUrl());
        return backend;
    }

    /** "http://127.0.0.1:port" (no trailing slash: the app joins paths that begin with "/"): what harbor_url, smile_url and index_url are set to. */
    public String baseUrl() {
        return state.baseUrl();
    }

    public State state() {
        return state;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        log("stopped");
    }

    /** Starts the server and prints its base URL on a line of its own; it runs until the JVM ends. */
    public static void main(String[] args) throws IOException {
        BackendServer backend = start();
        Runtime.getRuntime().addShutdownHook(new Thread(backend::stop));
        System.out.println(backend.baseUrl());
    }

    static void log(String message) {
        System.out.println("[server] " + message);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = Request.normalizePath(Request.rawTarget(exchange));
            state.served(path);
            if (path.startsWith(DoraemonApi.PREFIX) && router.find(path) == null) {
                exchange.getRequestBody().readAllBytes();
                JsonObject answer = DoraemonApi.answer(path, exchange.getRequestHeaders().getFirst("Authorization"));
                log(method + " " + path + " -> " + (answer.get("success").getAsBoolean() ? "ok" : "refused"));
                sendJson(exchange, 200, answer);
                return;
            }
            if (path.startsWith(UpdateApi.DOWNLOAD)) {
                UpdateApi.download(exchange, state);
                return;
            }
            byte[] file = "GET".equals(method) || "HEAD".equals(method) ? state.file(state.baseUrl() + path) : null;
            if (file != null) {
                log(method + " " + path + " -> file");
                send(exchange, 200, fileType(path, file), file);
                return;
            }
            Router.Route route = router.find(path);
            if (route == null) {
                if (("GET".equals(method) || "HEAD".equals(method)) && isPage(path)) {
                    log(method + " " + path + " -> page");
                    send(exchange, 200, "text/html; charset=utf-8", Pages.page(state, path));
                } else {
                    log(method + " " + path + " -> 404");
                    sendJson(exchange, 404, error(ApiException.NOT_FOUND, "接口不存在：" + path));
                }
                return;
            }
            if (!route.method.equals(method)) {
                log(method + " " + path + " -> 405");
                sendJson(exchange, 405, error(ApiException.METHOD_NOT_ALLOWED, "请求方式不支持：" + method));
                return;
            }
            JsonObject answer;
            try {
                JsonElement payload = route.endpoint.handle(Request.read(exchange));
                if (route.envelope == Router.Envelope.NONE) {
                    answer = payload.getAsJsonObject();
                } else {
                    answer = new JsonObject();
                    answer.addProperty("status", 0);
                    answer.addProperty("message", "成功");
                    answer.add(route.envelope.field, payload);
                }
            } catch (ApiException e) {
                answer = error(e.status, e.getMessage());
            }
            log(method + " " + path + " -> " + (answer.has("status") ? "status " + answer.get("status").getAsString()
                    : answer.has("retCode") ? "status " + answer.get("retCode").getAsString()
                    : answer.has("code") ? "status " + answer.get("code").getAsString()
                    : answer.get("success").getAsBoolean() ? "ok" : "refused"));
            sendJson(exchange, 200, answer);
        } catch (RuntimeException e) {
            log("error: " + e);
            e.printStackTrace(System.out);
            sendJson(exchange, 500, error(500, "服务异常"));
        } finally {
            exchange.close();
        }
    }

    private boolean isPage(String path) {
        if (!path.startsWith(Pages.indexPath(state))) {
            return false;
        }
        for (String area : API_AREAS) {
            if (path.equals("/" + area) || path.startsWith("/" + area + "/")) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject error(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.addProperty("message", message);
        return answer;
    }

    private static void sendJson(HttpExchange exchange, int code, JsonObject answer) throws IOException {
        send(exchange, code, "application/json; charset=utf-8", GSON.toJson(answer));
    }

    /** An uploaded file's type: read from its first bytes (a picture's header), else from its name. */
    private static String fileType(String path, byte[] content) throws IOException {
        String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(content));
        type = type != null ? type : URLConnection.guessContentTypeFromName(path);
        return type != null ? type : "application/octet-stream";
    }

    private static void send(HttpExchange exchange, int code, String contentType, String text) throws IOException {
        send(exchange, code, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(code, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
