/*
 * Stand-in for the app's backend (the "harbor", "smile" and "rcc-data" servers, which are not part
 * of this project): login and the account's session. SMS login sends a code (printed to the log, as
 * the SMS the user would read) and checks it; auto-login and logout work on the session token the
 * app sends as "t"; one-tap login takes the number-auth token for the phone the device's SIM holds.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

final class LoginApi {
    /** The app's status for an account being cancelled: it then offers to give the cancellation up. */
    static final int ACCOUNT_CANCELLING = 24;
    /** The statuses the app takes for an expired session. */
    static final int SESSION_EXPIRED = 100009;
    static final int BAD_PHONE = 1001;
    static final int BAD_CODE = 1002;
    static final int BAD_TOKEN = 1003;
    /** The sub-channel the accounts come from (AutoLoginResp's default). */
    private static final int SUB_CHANNEL = 133;
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    private final State state;
    private final Set<String> usedAuthTokens = new HashSet<>();

    LoginApi(State state) {
        this.state = state;
    }

    void register(Router router) {
        router.post("/harbor/userbase/register/verifycode", Router.Envelope.LOAN, this::sendCode);
        router.post("/harbor/userbase/loginBySmsCode", Router.Envelope.LOAN, this::loginBySmsCode);
        router.post("/harbor/userbase/appAutoLogin", Router.Envelope.LOAN, this::autoLogin);
        router.post("/harbor/userbase/agreements", Router.Envelope.LOAN, this::agreements);
        router.post("/harbor/userbase/userAppLogout", Router.Envelope.LOAN, this::logout);
        router.post("/harbor/login/token/check", Router.Envelope.LOAN, this::tokenLogin);
        router.post("/harbor/login/token/get", Router.Envelope.LOAN, this::accessToken);
    }

    private static String string(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    private static String phone(JsonObject body) throws ApiException {
        String phone = string(body, "mobile");
        if (!PHONE.matcher(phone).matches()) {
            throw new ApiException(BAD_PHONE, "请输入正确的手机号");
        }
        return phone;
    }

    private JsonElement sendCode(Request request) throws ApiException {
        String phone = phone(request.body());
        Accounts.Account account = state.accounts().find(phone);
        if (account != null && account.cancelling) {
            if (!request.body().has("giveUpLogoff") || !request.body().get("giveUpLogoff").getAsBoolean()) {
                throw new ApiException(ACCOUNT_CANCELLING, "账号注销中，是否放弃注销");
            }
            account.cancelling = false;
        }
        Accounts.SentCode sent = state.accounts().sendCode(phone);
        BackendServer.log("SMS to " + phone + ": verification code " + sent.code);
        JsonObject content = new JsonObject();
        content.addProperty("codeToken", sent.codeToken);
        return content;
    }

    private JsonObject session(Accounts.Account account, boolean created) {
        JsonObject content = new JsonObject();
        content.addProperty("scene", created ? 1 : 2);
        content.addProperty("userGid", account.userGid);
        content.addProperty("userToken", state.accounts().newSession(account));
        content.addProperty("userid", account.userId);
        content.addProperty("subChannelCode", SUB_CHANNEL);
        content.addProperty("lmAccessToken", Accounts.randomHex(8));
        content.addProperty("mobile", account.phone);
        return content;
    }

    private JsonElement loginBySmsCode(Request request) throws ApiException {
        JsonObject body = request.body();
        String phone = phone(body);
        // verifyCode is the code the user typed; password carries the codeToken of that sending
        if (!state.accounts().checkCode(phone, string(body, "verifyCode"), string(body, "password"))) {
            throw new ApiException(BAD_CODE, "验证码错误或已失效");
        }
        boolean[] created = new boolean[1];
        Accounts.Account account = state.accounts().findOrCreate(phone, created);
        BackendServer.log((created[0] ? "registered " : "logged in ") + phone);
        return session(account, created[0]);
    }

    /** The session the request's token ("t" on the URL, or the body's userToken) names. */
    private Accounts.Account sessionOf(Request request, String bodyToken) throws ApiException {
        Accounts.Account account = state.accounts().byToken(bodyToken.isEmpty() ? request.query("t") : bodyToken);
        if (account == null) {
            throw new ApiException(SESSION_EXPIRED, "登录已失效，请重新登录");
        }
        return account;
    }

    private JsonElement autoLogin(Request request) throws ApiException {
        Accounts.Account account = sessionOf(request, string(request.body(), "userToken"));
        JsonObject content = new JsonObject();
        content.addProperty("userGid", account.userGid);
        content.addProperty("userToken", account.userToken);
        content.addProperty("userid", account.userId);
        content.addProperty("userStatus", "1");
        content.addProperty("freezeStatus", "0");
        content.addProperty("verifyToken", Accounts.randomHex(8));
        content.addProperty("subChannelCode", SUB_CHANNEL);
        return content;
    }

    private JsonElement agreements(Request request) {
        JsonObject content = new JsonObject();
        content.add("register", agreement("用户注册协议", "register", "agreement/register.html"));
        content.add("information", agreement("个人信息授权书", "information", "agreement/information.html"));
        content.add("authorization", agreement("征信授权书", "authorization", "agreement/authorization.html"));
        return content;
    }

    private JsonArray agreement(String name, String type, String page) {
        JsonObject item = new JsonObject();
        item.addProperty("name", name);
        item.addProperty("type", type);
        item.addProperty("url", state.pageUrl(page));
        JsonArray list = new JsonArray();
        list.add(item);
        return list;
    }

    private JsonElement logout(Request request) throws ApiException {
        Accounts.Account account = sessionOf(request, "");
        state.accounts().endSession(account);
        BackendServer.log("logged out " + account.phone);
        return new JsonObject();
    }

    /** One-tap login: the number-auth token stands for the phone number of the device's SIM. */
    private JsonElement tokenLogin(Request request) throws ApiException {
        String token = string(request.body(), "token");
        String phone = state.simPhone();
        synchronized (usedAuthTokens) {
            if (token.isEmpty() || phone == null || !usedAuthTokens.add(token)) {
                throw new ApiException(BAD_TOKEN, "本机号码校验失败，请使用验证码登录");
            }
        }
        boolean[] created = new boolean[1];
        Accounts.Account account = state.accounts().findOrCreate(phone, created);
        BackendServer.log("one-tap login of " + phone);
        return session(account, created[0]);
    }

    private JsonElement accessToken(Request request) throws ApiException {
        if (string(request.body(), "appId").isEmpty()) {
            throw new ApiException(BAD_TOKEN, "缺少应用标识");
        }
        JsonObject content = new JsonObject();
        content.addProperty("accessToken", Accounts.randomHex(16));
        content.addProperty("expiresIn", "7200");
        return content;
    }
}
