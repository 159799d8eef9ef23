/*
 * Stand-in for the app's backend (the "harbor", "smile" and "rcc-data" servers, which are not part
 * of this project): the OCR service of "saccharum", which a web page's identify call reaches.
 * Reading a card off a photo is an engine this project does not rebuild: a photo of a card sent for
 * an account reads as that account's card on file (its last bound bank card, the ID card its
 * verification put on file), and as unreadable when it has none. The account is the one of the
 * request's userGid (the page's riskControlUserGid).
 * - GET /saccharum/newCredit-v1/sdk/getAppSDKParams (authType 8, userId): the ID-card OCR SDK's
 *   order and parameters (WbOcrParamsBean, sdkType "face_ocr").
 * - POST /saccharum/ocr/submitOcrData (ImageGetOcrByBanReq, a bank card photo) and
 *   /saccharum/secret/submitOcrForSfzzp (ImageGetOcrReq, ID card sides): a recognition task
 *   (ImageGetOcrResp, code "1000" with its taskId).
 * - GET /saccharum/ocr/getOcrStatus?taskId= (OcrBankResultData) and
 *   /saccharum/secret/queryOcrForSfzzp?taskId= (OcrResultData): the task's result.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

final class OcrApi {
    static final String OK = "1000";
    static final String UNREADABLE = "1001";
    static final String NO_PHOTO = "1002";
    static final String NO_TASK = "1003";

    private final State state;
    /** taskId -> user gid of the account the photo was sent for */
    private final Map<String, String> tasks = new HashMap<>();

    OcrApi(State state) {
        this.state = state;
    }

    void register(Router router) {
        router.get("/saccharum/newCredit-v1/sdk/getAppSDKParams", Router.Envelope.NONE, this::sdkParams);
        router.post("/saccharum/ocr/submitOcrData", Router.Envelope.NONE, request -> submit(request, "picBase64"));
        router.post("/saccharum/secret/submitOcrForSfzzp", Router.Envelope.NONE,
                request -> submit(request, string(request.body(), "frontPicBase64").isEmpty() ? "backPicBase64" : "frontPicBase64"));
        router.get("/saccharum/ocr/getOcrStatus", Router.Envelope.NONE, this::bankCardStatus);
        router.get("/saccharum/secret/queryOcrForSfzzp", Router.Envelope.NONE, this::idCardResult);
    }

    private static String string(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }

    private static JsonObject answer(String code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }

    private JsonElement sdkParams(Request request) {
        Accounts.Account account = state.accounts().byUserGid(request.query("userId"));
        if (account == null || !String.valueOf(IdentityApi.AUTH_OCR).equals(request.query("authType"))) {
            return answer(UNREADABLE, "用户不存在");
        }
        String orderNo = Accounts.randomHex(12);
        synchronized (state.identities()) {
            state.identities().of(account).orders.put(orderNo, "face_ocr");
        }
        JsonObject data = new JsonObject();
        data.addProperty("sdkType", "face_ocr");
        data.addProperty("orderNo", orderNo);
        data.addProperty("bizToken", Accounts.randomHex(16));
        data.addProperty("userId", account.userGid);
        data.addProperty("faceParameters", "{\"orderNo\":\"" + orderNo + "\"}");
        JsonObject answer = answer(OK, "成功");
        answer.add("data", data);
        return answer;
    }

    private JsonElement submit(Request request, String photo) {
        Accounts.Account account = state.accounts().byUserGid(string(request.body(), "userGid"));
        if (string(request.body(), photo).isEmpty()) {
            return answer(NO_PHOTO, "请上传照片");
        }
        if (account == null) {
            return answer(UNREADABLE, "用户不存在");
        }
        String taskId = Accounts.randomHex(8);
        synchronized (this) {
            tasks.put(taskId, account.userGid);
        }
        JsonObject answer = answer(OK, "成功");
        answer.addProperty("taskId", taskId);
        answer.addProperty("processStep", "submitted");
        return answer;
    }

    private synchronized Accounts.Account taskAccount(Request request) {
        String userGid = tasks.get(request.query("taskId"));
        return userGid == null ? null : state.accounts().byUserGid(userGid);
    }

    private JsonElement bankCardStatus(Request request) {
        Accounts.Account account = taskAccount(request);
        if (account == null) {
            return answer(NO_TASK, "识别任务不存在");
        }
        synchronized (state.accounts()) {
            if (account.cards.isEmpty()) {
                return answer(UNREADABLE, "未能识别银行卡，请重新拍摄");
            }
            Accounts.BankCard card = account.cards.get(account.cards.size() - 1);
            JsonObject answer = answer(OK, "成功");
            answer.addProperty("status", 1);
            answer.addProperty("bankCard", card.cardNo);
            answer.addProperty("bankName", card.bankName);
            return answer;
        }
    }

    private JsonElement idCardResult(Request request) {
        Accounts.Account account = taskAccount(request);
        if (account == null) {
            return answer(NO_TASK, "识别任务不存在");
        }
        Identities.Record record = state.identities().of(account);
        synchronized (state.identities()) {
            if (record.idCard.isEmpty()) {
                return answer(UNREADABLE, "未能识别身份证，请重新拍摄");
            }
            JsonObject ocrData = new JsonObject();
            ocrData.addProperty("name", record.name);
            ocrData.addProperty("idcard", record.idCard);
            JsonObject answer = answer(OK, "成功");
            answer.addProperty("taskId", request.query("taskId"));
            answer.addProperty("processStep", "done");
            answer.addProperty("frontS3Url", record.frontImageUrl);
            answer.addProperty("backS3Url", record.backImageUrl);
            answer.add("ocrData", ocrData);
            return answer;
        }
    }
}
