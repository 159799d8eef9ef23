/*
 * Stand-in for the app's backend (the "harbor", "smile" and "rcc-data" servers, which are not part
 * of this project): the feature config, POST /harbor/index/feature. The request is a FeatureBean
 * (the app's version name "v" plus BaseReq's device fields); the answer is a FeatureResp that points
 * every server and H5 address the app stores (AppSdkUtil#fetchFeatureConfig) at this server, and
 * carries the ad settings from State.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class FeatureApi {
    private final State state;

    FeatureApi(State state) {
        this.state = state;
    }

    void register(Router router) {
        router.post("/harbor/index/feature", Router.Envelope.LOAN, this::feature);
    }

    private JsonElement feature(Request request) {
        JsonObject body = request.body();
        BackendServer.log("feature config for v=" + string(body, "v") + " device=" + string(body, "deviceID")
                + (state.openAdv() == State.ADV_ON ? ", splash ad " + state.adsSplashId() : ", ads off"));
        String base = state.baseUrl();
        JsonObject content = new JsonObject();
        // no app-protocol links: BaseNativeWebViewClient splits it on ","
        content.addProperty("appProtocal", "");
        // non-empty, so the app stores the addresses below (the index page is this server's own)
        content.addProperty("homePageSource", state.indexUrl());
        content.addProperty("homePageState", state.homePageState());
        content.addProperty("loanPageSource", state.pageUrl("loan/"));
        content.addProperty("loanPageState", 0);
        content.addProperty("pageText", "");
        content.addProperty("pageUrl", "");
        content.addProperty("repayPageSource", state.pageUrl("bills/"));
        content.addProperty("repayPageState", 0);
        content.addProperty("harborUrl", base);
        content.addProperty("smileUrl", base);
        content.addProperty("scUrl", base);
        content.addProperty("cmsUrl", base);
        content.addProperty("privacyAgreeUrl", state.pageUrl("static/selfContract/privacy.html"));
        content.addProperty("registerAgreeUrl", state.pageUrl("static/selfContract/registe.html"));
        // 0: H5 js/css come from this server, not from the app's assets
        content.addProperty("resCache", 0);
        content.addProperty("openAdv", state.openAdv());
        content.addProperty("adsAppId", state.adsAppId());
        content.addProperty("adsSplashId", state.adsSplashId());
        return content;
    }

    private static String string(JsonObject body, String name) {
        JsonElement value = body.get(name);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString();
    }
}
