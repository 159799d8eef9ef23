/*
 * A Robolectric test of a share asked for by an H5 page, sent through WeChat and answered back.
 * setUp starts a local backend and opens CommonWebActivity on the backend's base URL through the
 * "web_param" extra. The test posts a share message through XDJSBridge, takes the intent sent to
 * the WeChat package and makes WeChat answer OK. It then starts WXEntryActivity with the resulting
 * intent and checks that the page received a javascript callback carrying code 0.
 */
package com.elvodex.credit.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pp.elvodex.credit.testing.AppHost.idle;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.elvodex.framework.share.SharedManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pp.elvodex.credit.h5.model.XDJSBridge;
import pp.elvodex.credit.h5.view.CommonWebActivity;
import pp.elvodex.credit.testing.AppHost;
import pp.elvodex.credit.testing.DeviceHost;
import pp.product.credit.webview.ui.WebViewParams;
import standin.server.BackendServer;

/** WeChat's answer to a share an H5 page asked for reaches the page through the WeChat entry. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private BackendServer server;
    private CommonWebActivity web;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        SharedManager.putStringSync("app_first_start", "2.0.6");
        AppHost.routeTables();
        idle();
        Bundle bundle = new Bundle();
        bundle.putSerializable("web_param", new WebViewParams("", server.baseUrl()));
        web = AppHost.open(AppHost.runningScreen(), "/app/page_common_webview", bundle, CommonWebActivity.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aShareAnswerFromWeChatIsPassedToThePage() {
        DeviceHost.installWeChat();
        // The message names onShared as its callback, and the last assertion looks for that name
        // in the script the page loads.
        new XDJSBridge(web, web.getWebView()).postMessage("{\"type\":\"operation\",\"event\":\"share\",\"callback\":\"onShared\","
                + "\"data\":{\"shareType\":0,\"shareUrl\":\"" + server.baseUrl() + "\",\"shareTitle\":\"示例应用\","
                + "\"shareContent\":\"分享\",\"shareImageUrl\":\"\"}}");
        idle();
        Application app = RuntimeEnvironment.getApplication();
        Intent request = shadowOf(app).getNextStartedActivity();   // the share reached WeChat
        assertEquals(DeviceHost.WECHAT, request.getComponent().getPackageName());

        // The answer arrives as a new activity start, so the next started intent is the one meant
        // for the entry screen.
        DeviceHost.weChatAnswers(request, BaseResp.ErrCode.ERR_OK);
        Intent intent = shadowOf(app).getNextStartedActivity();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        idle();

        // The started component must be the entry class itself, and the entry must be finishing on
        // its own after relaying the answer.
        assertTrue(entry.getClass().getName(), intent.getComponent().getClassName().equals(entry.getClass().getName()));
        assertTrue(entry.isFinishing());
        String url = DeviceHost.lastLoaded(web);   // the reply the page got
        assertTrue(url, url.startsWith("javascript:onShared(") && url.contains("\"code\":0"));
    }
}
