/*
 * Stand-in for the app's backend (the "harbor", "smile" and "rcc-data" servers, which are not part
 * of this project): the push switch of the session's account, as the settings screen reads it
 * (POST /harbor/pushReceiveService/querySwitchStatus, a PushStatusResp) and writes it
 * (POST /harbor/pushReceiveService/receiveSwitch, a PushSwitchReq). An account's switch is on
 * until it is turned off.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashMap;
import java.util.Map;

final class PushApi {
    private final State state;
    /** appSwitchStatus by account gid: 1 on, 0 off. */
    private final Map<String, Integer> switches = new HashMap<>();

    PushApi(State state) {
        this.state = state;
    }

    void register(Router router) {
        router.post("/harbor/pushReceiveService/querySwitchStatus", Router.Envelope.LOAN, this::query);
        router.post("/harbor/pushReceiveService/receiveSwitch", Router.Envelope.LOAN, this::receive);
    }

    private JsonElement query(Request request) throws ApiException {
        Accounts.Account account = CreditApi.session(state, request);
        JsonObject content = new JsonObject();
        content.addProperty("userGid", account.userGid);
        content.addProperty("deviceId", request.body().has("deviceID") ? request.body().get("deviceID").getAsString() : "");
        synchronized (switches) {
            content.addProperty("appSwitchStatus", switches.getOrDefault(account.userGid, 1));
        }
        return content;
    }

    private JsonElement receive(Request request) throws ApiException {
        Accounts.Account account = CreditApi.session(state, request);
        JsonElement status = request.body().get("appSwitchStatus");
        if (status == null || !status.isJsonPrimitive() || !status.getAsJsonPrimitive().isNumber()
                || (status.getAsInt() != 0 && status.getAsInt() != 1)) {
            throw new ApiException(ApiException.BAD_REQUEST, "推送开关状态有误");
        }
        synchronized (switches) {
            switches.put(account.userGid, status.getAsInt());
        }
        BackendServer.log("push switch of " + account.phone + ": " + (status.getAsInt() == 1 ? "on" : "off"));
        return new JsonPrimitive("");
    }
}
