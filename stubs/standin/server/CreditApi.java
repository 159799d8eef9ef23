/*
 * Stand-in for the app's backend (the "harbor", "smile" and "rcc-data" servers, which are not part
 * of this project): the credit application of the session's account (Accounts.Credit). The
 * contract query and its confirmation (harbor), the credit notice the items start from (a smile
 * POST answering the base-info page's address with the user's id), the state of the three credit
 * items ("rudder", a smile GET answered as the app's GetUserGidResp) and its setting once an item
 * is done ("setstatus"), the review's result (a smile POST answered as GetAuthResultResp) and
 * the sub credit line of the quota centre (harbor, a ProductItemList), all computed from the
 * account's cards, items, review and loans; the credit status is the account's (Accounts.Account#bizStatus).
 *
 * The review: it starts when the items are done and the authorisation is signed, and the first
 * request after REVIEW_MILLIS that answers with the account's credit (the home page, the quota
 * centre, the result query) decides it (Accounts.Account#decideReview). The rule: the application is
 * approved, with a line of APPROVED_LINE yuan, when the ID number that the real-name check
 * (pre-credit) submitted is 18 characters whose check digit is valid (GB 11643: weights 2^(17-i)
 * mod 11 over the first 17 digits, "10X98765432" indexed by the sum mod 11) and whose birth date
 * makes its holder 18 to 60 years old on the day of the review; otherwise it is refused.
 *
 * The identity-check orders IdentityApi starts are handed in and read here (rcc-data submitInfo,
 * getCreditResult): an ID card side's picture is read (Identities#readCard) and put on file, a
 * liveness order passes when the app submits it (the device's detector passed it); an ID card on
 * file for another account answers channelCode 1311, and getOldUserInfo (harbor) names that account
 * with a risk token to act for it.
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
    private static final int DONE = 1;
    /** The line an approved application is granted, in yuan. */
    static final int APPROVED_LINE = 20000;
    private static final int BAD_ITEM = 2001;
    private static final String CHECK_DIGITS = "10X98765432";
    /** How long a review takes, in milliseconds. */
    static final long REVIEW_MILLIS = 15000;

    private final State state;

    CreditApi(State state) {
        this.state = state;
    }

    void register(Router router) {
        router.post("/harbor/contract/query", Router.Envelope.LOAN, this::contractQuery);
        router.post("/harbor/contract/confirm", Router.Envelope.LOAN, this::contractConfirm);
        router.post("/smile/authorize/creditnotice", Router.Envelope.LOAN, this::creditNotice);
        router.get("/smile/authorize/setstatus", Router.Envelope.NONE, this::setStatus);
        router.get("/smile/authorize/rudder", Router.Envelope.NONE, this::rudder);
        router.post("/smile/hio/v1/user/getUserTransInfoByGid", Router.Envelope.NONE, this::authResult);
        router.post("/harbor/index/subcreditline", Router.Envelope.LOAN, this::subCreditLine);
        router.post("/rcc-data/credit/submitInfo", Router.Envelope.RCCT, this::submitInfo);
        router.post("/rcc-data/credit/getCreditResult", Router.Envelope.RCCT, this::identityResult);
        router.post("/harbor/userbase/getOldUserInfo", Router.Envelope.LOAN, this::oldUserInfo);
    }

    static final int NO_ORDER = 2002;
    static final int NO_OLD_USER = 2003;
    static final String BOUND_ELSEWHERE = "1311";

    private static String string(JsonObject body, String name) {
        JsonElement value = body == null ? null : body.get(name);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    private JsonElement submitInfo(Request request) throws ApiException {
        Accounts.Account account = IdentityApi.account(state, request);
        int authType = IdentityApi.authType(request);
        String orderId = string(request.body(), "orderId");
        JsonElement authData = request.body().get("authData");
        JsonObject pictures = authData != null && authData.isJsonObject() ? authData.getAsJsonObject() : new JsonObject();
        synchronized (state.identities()) {
            Identities.Record record = state.identities().of(account);
            String sdkType = record.orders.get(orderId);
            if (sdkType == null || !sdkType.equals(authType == IdentityApi.AUTH_OCR ? "face_ocr" : "face_app")) {
                throw new ApiException(NO_ORDER, "认证订单不存在");
            }
            Identities.Result result = authType == IdentityApi.AUTH_LIVENESS
                    ? new Identities.Result(1, "", "", "", "")
                    : readSide(account, record, orderId, string(pictures, "frontPicBase64"), string(pictures, "backPicBase64"));
            record.results.put(orderId, result);
            BackendServer.log(sdkType + " order " + orderId + " submitted: status " + result.status + " " + result.message);
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderId", orderId);
        return data;
    }

    /** Reads the side the picture was sent as and puts it on file; -1 with the reason when it is not that side. */
    private Identities.Result readSide(Accounts.Account account, Identities.Record record, String orderId, String front, String back) {
        boolean isFront = !front.isEmpty();
        java.util.Map<String, String> card = Identities.readCard(isFront ? front : back);
        String name = card.getOrDefault("姓名", "");
        String idCard = card.getOrDefault("公民身份号码", "");
        if (isFront && !name.isEmpty() && idCard.matches("\\d{17}[\\dX]")) {
            if (state.identities().holderOf(idCard, account) != null) {
                return new Identities.Result(-1, "该身份证已绑定其他手机号", BOUND_ELSEWHERE, idCard, name);
            }
            record.frontImageUrl = state.pageUrl("img/" + orderId + "-front.jpg");
            record.name = name;
            record.idCard = idCard;
            return new Identities.Result(1, "", "", idCard, name);
        }
        if (!isFront && card.containsKey("签发机关") && card.containsKey("有效期限")) {
            record.backImageUrl = state.pageUrl("img/" + orderId + "-back.jpg");
            return new Identities.Result(1, "", "", "", "");
        }
        String reason = card.isEmpty() ? "未能识别身份证，请重新拍摄" : isFront ? "请拍摄身份证人像面" : "请拍摄身份证国徽面";
        return new Identities.Result(-1, reason, "", "", "");
    }

    /** status 0 while the order is not submitted, else what its submission gave. */
    private JsonElement identityResult(Request request) throws ApiException {
        Accounts.Account account = IdentityApi.account(state, request);
        String orderId = string(request.body(), "orderId");
        JsonObject data = new JsonObject();
        synchronized (state.identities()) {
            Identities.Record record = state.identities().of(account);
            if (!record.orders.containsKey(orderId)) {
                throw new ApiException(NO_ORDER, "认证订单不存在");
            }
            Identities.Result result = record.results.get(orderId);
            data.addProperty("status", result == null ? 0 : result.status);
            data.addProperty("message", result == null ? "" : result.message);
            data.addProperty("channelCode", result == null ? "" : result.channelCode);
            data.addProperty("idCard", result == null ? "" : result.idCard);
            data.addProperty("name", result == null ? "" : result.name);
        }
        return data;
    }

    /** The account an ID card is bound to, with a risk token that lets the user act for it. */
    private JsonElement oldUserInfo(Request request) throws ApiException {
        Accounts.Account account = session(state, request);
        Accounts.Account holder = state.identities().holderOf(string(request.body(), "idCard"), account);
        if (holder == null) {
            throw new ApiException(NO_OLD_USER, "未找到绑定该身份证的账号");
        }
        JsonObject content = new JsonObject();
        content.addProperty("riskToken", state.identities().riskToken(holder));
        content.addProperty("oldPhone", holder.phone);
        content.addProperty("oldUserGid", holder.userGid);
        return content;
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

    /** The user signs the credit authorisation contract ("authorization", the only scene the app confirms). */
    private JsonElement contractConfirm(Request request) throws ApiException {
        Accounts.Account account = session(state, request);
        JsonElement scene = request.body().get("contractScene");
        if (scene != null && scene.isJsonPrimitive() && "authorization".equals(scene.getAsString())) {
            synchronized (state.accounts()) {
                account.confirmContract();
            }
            BackendServer.log("credit authorisation signed by " + account.phone);
        }
        return new JsonObject();
    }

    /** The credit notice accepted for an item: the base-info page, which carries the user's id. */
    private JsonElement creditNotice(Request request) throws ApiException {
        Accounts.Account account = session(state, request);
        JsonElement authType = request.body().get("authType");
        JsonObject content = new JsonObject();
        content.addProperty("redirectUrl", state.pageUrl("credit/baseinfo.html") + "?userId=" + account.userId
                + "&authType=" + (authType == null || !authType.isJsonPrimitive() ? "" : authType.getAsString()));
        content.addProperty("token", Accounts.randomHex(8));
        return content;
    }

    /** An item the user finished (auth type 17, 8 or 101) is done. */
    private JsonElement setStatus(Request request) throws ApiException {
        Accounts.Account account = session(state, request);
        String authType = request.query("authType");
        int type = authType == null || !authType.matches("\\d+") ? NOT_STARTED : Integer.parseInt(authType);
        if (type != Accounts.Credit.PORTRAIT && type != Accounts.Credit.ID_CARD && type != Accounts.Credit.BASE_INFO) {
            throw new ApiException(BAD_ITEM, "不支持的认证类型");
        }
        synchronized (state.accounts()) {
            account.setCreditItem(type, DONE);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", SMILE_OK);
        answer.addProperty("message", "");
        return answer;
    }

    /** Whether an ID number passes the approval rule (see the top of this file) on the given day. */
    static boolean approved(String idNumber, java.time.LocalDate today) {
        if (idNumber == null || !idNumber.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        if (CHECK_DIGITS.charAt(sum % 11) != Character.toUpperCase(idNumber.charAt(17))) {
            return false;
        }
        try {
            java.time.LocalDate birth = java.time.LocalDate.parse(idNumber.substring(6, 14),
                    java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            long age = java.time.temporal.ChronoUnit.YEARS.between(birth, today);
            return age >= 18 && age <= 60;
        } catch (java.time.format.DateTimeParseException e) {
            return false;
        }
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
            account.decideReview();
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
            account.decideReview();
            content.addProperty("productName", PRODUCT_NAME);
            content.addProperty("productType", PRODUCT_TYPE);
            content.addProperty("bizStatus", account.bizStatus());
            content.addProperty("creditLine", String.valueOf(account.credit.creditLine));
            content.addProperty("canBorrowAmount", String.valueOf(account.available()));
            content.addProperty("creditState", account.credit.reviewed ? 1 : 0);
            content.addProperty("refuseReason", account.credit.refused ? "综合评分不足" : "");
            content.addProperty("quotaState", account.userState());
        }
        return content;
    }
}
