/*
 * Stand-in for the app's backend (the "harbor", "smile" and "rcc-data" servers, which are not part
 * of this project): the credit application of the session's account (Accounts.Credit). The
 * contract query (harbor), the state of the three credit items ("rudder", a smile GET answered as
 * the app's GetUserGidResp), the review's result (a smile POST answered as GetAuthResultResp) and
 * the sub credit line of the quota centre (harbor, a ProductItemList), all computed from the
 * account's cards, items, review and loans; the credit status is the account's (Accounts.Account#bizStatus).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class CreditApi {
    /** The smile answers' success code (GetUserGidResp.status, GetAuthResultResp.retCode). */
    static final String SMILE_OK = "0000";
    /** The product the credit line is for (AccountHelper's default product type). */
    static final String PRODUCT_TYPE = "2";
    static final String PRODUCT_NAME = "示例信贷";
    /** textStatus of an item not started: neither done (1..3) nor being checked (0). */
    private static final int NOT_STARTED = -1;

    private final State state;

    CreditApi(State state) {
        this.state = state;
    }

    void register(Router router) {
        router.post("/harbor/contract/query", Router.Envelope.LOAN, this::contractQuery);
        router.get("/smile/authorize/rudder", Router.Envelope.NONE, this::rudder);
        router.post("/smile/hio/v1/user/getUserTransInfoByGid", Router.Envelope.NONE, this::authResult);
        router.post("/harbor/index/subcreditline", Router.Envelope.LOAN, this::subCreditLine);
    }

    /** The account whose session token the request carries ("t" on the URL). */
    static Accounts.Account session(State state, Request request) throws ApiException {
        Accounts.Account account = state.accounts().byToken(request.query("t"));
        if (account == null) {
            throw new ApiException(LoginApi.SESSION_EXPIRED, "登录已失效，请重新登录");
        }
        return account;
    }

    private JsonElement contractQuery(Request request) throws ApiException {
        Accounts.Account account = session(state, request);
        JsonElement sceneValue = request.body().get("contractScene");
        String scene = sceneValue == null || !sceneValue.isJsonPrimitive() ? "" : sceneValue.getAsString();
        JsonObject contract = new JsonObject();
        contract.addProperty("contractType", scene);
        contract.addProperty("templateUrl", state.pageUrl("contract/" + scene + ".html"));
        synchronized (state.accounts()) {
            contract.addProperty("isConfirmed", "authorization".equals(scene) && account.credit.contractConfirmed);
        }
        JsonArray content = new JsonArray();
        content.add(contract);
        return content;
    }

    private JsonElement rudder(Request request) throws ApiException {
        Accounts.Account account = session(state, request);
        JsonArray items = new JsonArray();
        synchronized (state.accounts()) {
            for (int type : Accounts.Credit.ITEMS) {
                Integer status = account.credit.items.get(type);
                JsonObject item = new JsonObject();
                item.addProperty("authExpireTime", "");
                item.addProperty("authType", type);
                item.addProperty("imageUrl", "");
                item.addProperty("maintenanceStatus", 0);
                item.addProperty("textStatus", status == null ? NOT_STARTED : status);
                item.addProperty("title", title(type));
                item.addProperty("userGid", account.userGid);
                items.add(item);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", SMILE_OK);
        answer.addProperty("message", "");
        answer.addProperty("isGray", "0");
        answer.addProperty("isPayed", 0);
        answer.addProperty("authTitleGray", 0);
        answer.addProperty("workflowGid", "WF" + account.userGid);
        answer.add("hasCardPowerAuthInfo", items);
        answer.add("hasCardMidAuthInfo", new JsonArray());
        answer.add("noCardPowerAuthInfo", new JsonArray());
        answer.add("noCardMidAuthInfo", new JsonArray());
        answer.add("userStatus", new JsonArray());
        answer.add("businessInfo", new JsonArray());
        return answer;
    }

    private static String title(int authType) {
        switch (authType) {
            case Accounts.Credit.PORTRAIT:
                return "肖像认证";
            case Accounts.Credit.ID_CARD:
                return "身份信息";
            default:
                return "基本信息";
        }
    }

    /** authBase -1: items missing; 0: under review; 1: reviewed (refuseFlag says whether refused). */
    private JsonElement authResult(Request request) throws ApiException {
        Accounts.Account account = session(state, request);
        JsonObject data = new JsonObject();
        synchronized (state.accounts()) {
            Accounts.Credit credit = account.credit;
            int authBase = !credit.itemsDone() ? -1 : credit.reviewed ? 1 : 0;
            data.addProperty("creditAmount", credit.creditLine);
            data.addProperty("refuseFlag", credit.refused ? 1 : 0);
            data.addProperty("authBase", authBase);
            JsonArray infos = new JsonArray();
            if (credit.reviewed && !credit.refused) {
                JsonObject info = new JsonObject();
                info.addProperty("productType", PRODUCT_TYPE);
                info.addProperty("creditAmount", (double) credit.creditLine);
                infos.add(info);
            }
            data.add("creditInfos", infos);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("retCode", SMILE_OK);
        answer.addProperty("retMsg", "");
        answer.addProperty("workflowGid", "WF" + account.userGid);
        answer.add("retData", data);
        return answer;
    }

    private JsonElement subCreditLine(Request request) throws ApiException {
        Accounts.Account account = session(state, request);
        JsonObject content = new JsonObject();
        synchronized (state.accounts()) {
            content.addProperty("productName", PRODUCT_NAME);
            content.addProperty("productType", PRODUCT_TYPE);
            content.addProperty("bizStatus", account.bizStatus());
            content.addProperty("creditLine", String.valueOf(account.credit.creditLine));
            content.addProperty("canBorrowAmount", String.valueOf(account.available()));
            content.addProperty("creditState", account.credit.reviewed ? 1 : 0);
            content.addProperty("refuseReason", account.credit.refused ? "综合评分不足" : "");
        }
        return content;
    }
}
