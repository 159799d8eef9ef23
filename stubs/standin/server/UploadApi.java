/*
 * Stand-in for the app's backend (the "harbor", "smile" and "rcc-data" servers, which are not part
 * of this project): what the app uploads. POST /harbor/common/file/upload and
 * /harbor/advice/pic/upload (UploadManager's multipart form: fileName, fileType, accessToken,
 * uploadScene, file) keep the file under an address of this server, which serves it there, and
 * answer it (UploadFileResp.downloadUrl); POST /haze/report.post keeps the report of a partner page that
 * shows one of its key words (the web bridge's {product, url, keyWord}) and answers SaveDataResp.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class UploadApi {
    static final int NO_FILE = 4001;

    private final State state;

    UploadApi(State state) {
        this.state = state;
    }

    void register(Router router) {
        router.post("/harbor/common/file/upload", Router.Envelope.LOAN, this::upload);
        router.post("/harbor/advice/pic/upload", Router.Envelope.LOAN, this::upload);
        router.post("/haze/report.post", Router.Envelope.NONE, this::report);
    }

    private JsonElement upload(Request request) throws ApiException {
        JsonElement token = request.body().get("accessToken");
        Accounts.Account account = state.accounts().byToken(token == null ? null : token.getAsString());
        if (account == null) {
            throw new ApiException(LoginApi.SESSION_EXPIRED, "登录已失效，请重新登录");
        }
        byte[] file = request.file("file");
        if (file == null || file.length == 0) {
            throw new ApiException(NO_FILE, "请选择文件");
        }
        String name = request.body().get("file").getAsString();
        String address = state.baseUrl() + "/files/" + Accounts.randomHex(8) + "/" + name;
        state.storeFile(address, file);
        BackendServer.log("file of " + file.length + " bytes from " + account.phone + " at " + address);
        JsonObject content = new JsonObject();
        content.addProperty("downloadUrl", address);
        return content;
    }

    private JsonElement report(Request request) {
        state.report(request.body());
        BackendServer.log("report " + request.body());
        JsonObject answer = new JsonObject();
        answer.addProperty("retCode", "0000");
        answer.addProperty("retMsg", true);
        return answer;
    }
}
