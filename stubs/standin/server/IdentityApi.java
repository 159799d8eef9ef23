/*
 * Stand-in for the app's backend (the "harbor", "smile" and "rcc-data" servers, which are not part
 * of this project): the identity verification area of rcc-data. POST /rcc-data/credit/getCacheInfo
 * (GetCacheInfoReq {authType}) answers the ID card on file for the session's account as a
 * GetCacheResultResp {frontImageUrl, backImageUrl, name, idCard}; POST /rcc-data/credit/shuntSdkInfo
 * (GetSdkInfoReq {authType, clientType, returnUrl}) starts an SDK order and answers a GetSdkInfoResp
 * {orderId, sdkType, parameters, bizToken, sign, signVersion}: authType 8 is the ID-card OCR
 * ("face_ocr"), 17 the liveness check ("face_app"), as OcrViewModel and LivenessViewModel read them.
 * Both need the session the app sends as "t", or a risk token there (CreditApi#oldUserInfo).
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.StandardCharsets;

final class IdentityApi {
    static final int AUTH_OCR = 8;
    static final int AUTH_LIVENESS = 17;
    static final int BAD_AUTH_TYPE = 2001;
    private static final String SIGN_VERSION = "1.0";

    private final State state;

    IdentityApi(State state) {
        this.state = state;
    }

    void register(Router router) {
        router.post("/rcc-data/credit/getCacheInfo", Router.Envelope.RCCT, this::cacheInfo);
        router.post("/rcc-data/credit/shuntSdkInfo", Router.Envelope.RCCT, this::sdkInfo);
    }

    /** The session's account, or the account a risk token lets its bearer act for (the app's change of phone). */
    static Accounts.Account account(State state, Request request) throws ApiException {
        Accounts.Account account = state.accounts().byToken(request.query("t"));
        if (account == null) {
            account = state.identities().byRiskToken(request.query("t"));
        }
        if (account == null) {
            throw new ApiException(LoginApi.SESSION_EXPIRED, "登录已失效，请重新登录");
        }
        return account;
    }

    static int authType(Request request) throws ApiException {
        JsonElement value = request.body().get("authType");
        int type = value == null || !value.isJsonPrimitive() ? -1 : value.getAsInt();
        if (type != AUTH_OCR && type != AUTH_LIVENESS) {
            throw new ApiException(BAD_AUTH_TYPE, "不支持的认证类型");
        }
        return type;
    }

    private JsonElement cacheInfo(Request request) throws ApiException {
        Accounts.Account account = account(state, request);
        authType(request);
        Identities.Record record = state.identities().of(account);
        synchronized (state.identities()) {
            JsonObject data = new JsonObject();
            data.addProperty("frontImageUrl", record.frontImageUrl);
            data.addProperty("backImageUrl", record.backImageUrl);
            data.addProperty("name", record.name);
            data.addProperty("idCard", record.idCard);
            return data;
        }
    }

    private JsonElement sdkInfo(Request request) throws ApiException {
        Accounts.Account account = account(state, request);
        String sdkType = authType(request) == AUTH_OCR ? "face_ocr" : "face_app";
        String orderId = Accounts.randomHex(12);
        String bizToken = Accounts.randomHex(16);
        synchronized (state.identities()) {
            state.identities().of(account).orders.put(orderId, sdkType);
        }
        BackendServer.log(sdkType + " order " + orderId + " for " + account.phone);
        JsonObject parameters = new JsonObject();
        parameters.addProperty("orderId", orderId);
        parameters.addProperty("bizToken", bizToken);
        parameters.addProperty("userId", account.userId);
        parameters.addProperty("clientType", string(request.body(), "clientType"));
        parameters.addProperty("returnUrl", string(request.body(), "returnUrl"));
        JsonObject data = new JsonObject();
        data.addProperty("orderId", orderId);
        data.addProperty("sdkType", sdkType);
        data.addProperty("parameters", parameters.toString());
        data.addProperty("bizToken", bizToken);
        data.addProperty("sign", sha1Hex(orderId + bizToken + account.userId));
        data.addProperty("signVersion", SIGN_VERSION);
        return data;
    }

    private static String string(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    private static String sha1Hex(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
