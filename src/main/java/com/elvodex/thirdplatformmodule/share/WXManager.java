package com.elvodex.thirdplatformmodule.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talvinia.ppjidailogutil.PPLogUtil;

/**
 * 微信 SDK 管理
 */
public class WXManager {
    private static final String TAG = "WXManager";
    private static volatile WXManager instance;

    private IWXAPI wxApi;

    private WXManager() {
    }

    public static WXManager getInstance() {
        if (instance == null) {
            synchronized (WXManager.class) {
                if (instance == null) {
                    instance = new WXManager();
                }
            }
        }
        return instance;
    }

    /**
     * 将应用注册到微信
     */
    public void register(Context context, String appId) {
        wxApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
        boolean registered = wxApi.registerApp(appId);
        PPLogUtil.log(TAG, "registerApp: " + registered);
    }

    /** The registered API (null before {@link #register}); WXEntryActivity hands it WeChat's answers. */
    public IWXAPI getWxApi() {
        return wxApi;
    }

    /** Share result: the share type asked for, and whether it went out. */
    public interface Callback {
        void onResult(int state, boolean success);
    }

    /** Whether the request went out. */
    public interface ResultListener {
        void onResult(boolean success);
    }

    /** The share type a share was asked for. */
    public interface SceneListener {
        void onScene(int scene);
    }

    /** Share type 4: the link is copied to the clipboard instead of sent to WeChat. */
    public static final int SHARE_TYPE_COPY_LINK = 4;

    /**
     * Opens a WeChat mini program ({@code userName} is its original id). The answer arrives later
     * through WXEntryActivity; the listener says whether WeChat got the request.
     */
    public void launchMiniProgram(int type, String userName, String path, int miniprogramType, ResultListener listener) {
        boolean sent = false;
        if (isWeChatReady()) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = userName;
            req.path = path;
            req.miniprogramType = miniprogramType;
            sent = wxApi.sendReq(req);
        }
        PPLogUtil.log(TAG, "launchMiniProgram type " + type + ": " + sent);
        if (listener != null) listener.onResult(sent);
    }

    /**
     * Shares a web page: type 0 to a chat, 1 to moments, 4 copies the link. The callback gets the
     * type and whether it went out.
     */
    public void shareWeb(Activity activity, int shareType, String url, String title, String content, String imageUrl, Callback callback) {
        boolean done = send(activity, shareType, url, title, content);
        if (callback != null) callback.onResult(shareType, done);
    }

    public void shareWebPage(Activity activity, int shareType, String url, String title, String content, String imageUrl, ResultListener listener) {
        boolean done = send(activity, shareType, url, title, content);
        if (listener != null) listener.onResult(done);
    }

    public void share(Activity activity, int shareType, String url, String title, String content, String imageUrl, SceneListener listener) {
        send(activity, shareType, url, title, content);
        if (listener != null) listener.onScene(shareType);
    }

    private boolean send(Activity activity, int shareType, String url, String title, String content) {
        if (shareType == SHARE_TYPE_COPY_LINK) {
            if (activity == null) return false;
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null) return false;
            clipboard.setPrimaryClip(ClipData.newPlainText(title, url));
            return true;
        }
        if (!isWeChatReady()) return false;
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = title;
        message.description = content;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = shareType == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        return wxApi.sendReq(req);
    }

    private boolean isWeChatReady() {
        return wxApi != null && wxApi.isWXAppInstalled();
    }
}
