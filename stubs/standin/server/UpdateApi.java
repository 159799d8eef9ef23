/*
 * Stand-in for the app's backend (the "harbor", "smile" and "rcc-data" servers, which are not part
 * of this project): the update check, POST /harbor/upgradeCheck (a CheckUpdateResq), which offers
 * the version State holds to an app older than it, and that version's package, GET /download/...:
 * a zip archive served with its length, and from an offset for a "Range: bytes=N-" request, so a
 * broken download resumes where it stopped.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class UpdateApi {
    /** Where packages are served; the pop-up's jumpUrl is this plus "credit_", the app appends its channel and ".apk". */
    static final String DOWNLOAD = "/download/";
    private static final int PAYLOAD_SIZE = 256 * 1024;
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d+)-");

    /** An offered version: its pop-up's kind (1 update dialog, 2 upgrade screen), whether it is forced, its package. */
    static final class Update {
        final String version;
        final int popupType;
        final boolean forced;
        final byte[] apk;

        Update(String version, int popupType, boolean forced) {
            this.version = version;
            this.popupType = popupType;
            this.forced = forced;
            this.apk = packageOf(version);
        }
    }

    private final State state;

    UpdateApi(State state) {
        this.state = state;
    }

    void register(Router router) {
        router.post("/harbor/upgradeCheck", Router.Envelope.LOAN, this::upgradeCheck);
    }

    private JsonElement upgradeCheck(Request request) {
        JsonArray wins = new JsonArray();
        Update update = state.update();
        JsonElement current = request.body().get("version");
        if (update != null && isNewer(update.version, current == null ? "" : current.getAsString())) {
            JsonObject win = new JsonObject();
            win.addProperty("popupType", update.popupType);
            win.addProperty("subPopupType", update.forced ? 2 : 1);
            win.addProperty("title", "发现新版本");
            win.addProperty("text", "示例应用 " + update.version + " 已发布，修复了已知问题，体验更顺畅。");
            win.addProperty("remark", update.version);
            JsonObject cancel = new JsonObject();
            cancel.addProperty("title", "以后再说");
            win.add("cancelButtonTitle", cancel);
            JsonObject confirm = new JsonObject();
            confirm.addProperty("title", "立即更新");
            confirm.addProperty("jumpUrl", state.baseUrl() + DOWNLOAD + "credit_");
            win.add("confirmButtonTitle", confirm);
            wins.add(win);
        }
        JsonObject content = new JsonObject();
        content.add("popupWins", wins);
        return content;
    }

    /** Whether dotted version a is later than b ("2.1.0" after "2.0.6"; a missing part counts as 0). */
    static boolean isNewer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The offered version's package, from its byte given in a Range header; a set break cuts it off early. */
    static void download(HttpExchange exchange, State state) throws IOException {
        byte[] apk = state.updatePackage();
        if (apk == null || !"GET".equals(exchange.getRequestMethod())) {
            BackendServer.log(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " -> 404");
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        Matcher range = RANGE.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
        int from = range.matches() ? (int) Math.min(Long.parseLong(range.group(1)), Integer.MAX_VALUE) : 0;
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        if (from >= apk.length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes */" + apk.length);
            exchange.sendResponseHeaders(416, -1);
            return;
        }
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
        }
        exchange.sendResponseHeaders(from > 0 ? 206 : 200, apk.length - from);
        int cut = state.takeDownloadBreak();
        int end = cut > from && cut < apk.length ? cut : apk.length;
        BackendServer.log("GET " + exchange.getRequestURI().getPath() + " bytes " + from + "-" + (end - 1) + "/" + apk.length
                + (end < apk.length ? ", connection dropped" : ""));
        OutputStream out = exchange.getResponseBody();
        out.write(apk, from, end - from);
        out.flush();
        // the exchange is closed by the caller: with fewer bytes than announced, that drops the connection
    }

    /** A zip archive: the version's name and a payload of a small app's size, the same for the same version. */
    static byte[] packageOf(String version) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("version.txt"));
                zip.write(version.getBytes(StandardCharsets.UTF_8));
                zip.putNextEntry(new ZipEntry("payload.bin"));
                byte[] payload = new byte[PAYLOAD_SIZE];
                new Random(version.hashCode()).nextBytes(payload);
                zip.write(payload);
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
