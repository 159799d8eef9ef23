/*
 * Stand-in for the one-tap login SDK's own backend (a sign-in service, not part of this project),
 * which the app's settings point at this server: it grants the phone-verification and IFAA
 * services (IFAA's answers: IfaaApi) and a service key to any caller with an access token, and answers a phone-number request with a fresh
 * id token. The token is only good for one login (LoginApi's token check).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class DoraemonApi {
    static final String PREFIX = "/api/doraemon/v1/";

    private DoraemonApi() {
    }

    /** The JSON answer for a path under PREFIX; authorization is the request's bearer header. */
    static JsonObject answer(String path, String authorization) {
        JsonObject answer = new JsonObject();
        if (authorization == null || !authorization.startsWith("Bearer ") || authorization.length() <= 7) {
            answer.addProperty("success", false);
            answer.addProperty("message", "缺少访问令牌");
            return answer;
        }
        JsonObject data = new JsonObject();
        switch (path.substring(PREFIX.length())) {
            case "service/obtain_app_service_code": {
                JsonObject phone = new JsonObject();
                phone.addProperty("serviceCode", "PHONE_VERIFICATION");
                JsonArray codes = new JsonArray();
                codes.add(phone);
                JsonObject ifaa = new JsonObject();
                ifaa.addProperty("serviceCode", "IFAA");
                codes.add(ifaa);
                data.add("serviceCodesInfo", codes);
                break;
            }
            case "service/new/obtain_app_service_key":
                data.addProperty("serviceKey", Accounts.randomHex(16));
                break;
            case "service/invoke":
                data.addProperty("id_token", Accounts.randomHex(16));
                break;
            default:
                answer.addProperty("success", false);
                answer.addProperty("message", "未知服务：" + path);
                return answer;
        }
        answer.addProperty("success", true);
        answer.add("data", data);
        return answer;
    }
}
