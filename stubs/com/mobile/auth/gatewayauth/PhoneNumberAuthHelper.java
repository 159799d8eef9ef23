/*
 * Stand-in for the Aliyun number-auth SDK's PhoneNumberAuthHelper (com.mobile.auth.gatewayauth, a
 * carrier sign-in service that no registry serves). A plain stand-in that lets the app's one-tap
 * login run: one helper per process, as in the SDK; every request is answered on the helper's own
 * worker thread through the listener set at that moment, as a TokenRet JSON string.
 * - checkEnvAvailable: 600024 once setAuthSDKInfo gave a secret and the device has a SIM ready,
 *   else 600017 (no secret) or 600007 (no SIM), as the service answers on a phone without one.
 * - getLoginToken / getVerifyToken: a freshly generated one-time token with code 600000 (no login
 *   page is drawn), failing as the check does; the backend exchanges the token, this helper never
 *   produces a phone number.
 * - accelerateVerify: reports the device's SIM operator name as the vendor; fails as the check does.
 * The page calls (config, click listener, loading, quit) only keep their state.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhoneNumberAuthHelper {

    private static final String TAG = "PhoneNumberAuthHelper";

    static final String CODE_SUCCESS = "600000";
    static final String CODE_ENV_CHECK_SUCCESS = "600024";
    static final String CODE_SDK_INFO_INVALID = "600017";
    static final String CODE_NO_SIM = "600007";

    private static PhoneNumberAuthHelper instance;

    private final Context context;
    private final PnsReporter reporter = new PnsReporter();
    private final SecureRandom random = new SecureRandom();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "pns-auth");
        thread.setDaemon(true);
        return thread;
    });

    private volatile TokenResultListener authListener;
    private volatile String authSDKInfo;
    private volatile AuthUIConfig authUIConfig;
    private volatile AuthUIControlClickListener uiClickListener;
    private volatile boolean userControlsCancel;
    private volatile boolean loginLoading;
    private volatile boolean loginPageOpen;

    private PhoneNumberAuthHelper(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * The first call creates the helper; a non-null listener replaces the current one.
     */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper(context);
        }
        if (listener != null) {
            instance.authListener = listener;
        }
        return instance;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.authListener = listener;
    }

    /**
     * The app's secret for the service; requests are refused until one is set.
     */
    public void setAuthSDKInfo(String secretInfo) {
        this.authSDKInfo = secretInfo;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void checkEnvAvailable(int type) {
        String[] refused = refusal();
        if (refused != null) {
            answer(false, refused[0], refused[1], null);
        } else {
            answer(true, CODE_ENV_CHECK_SUCCESS, "终端支持认证", null);
        }
    }

    public void accelerateVerify(int timeout, final PreLoginResultListener listener) {
        worker.execute(() -> {
            String vendor = simOperatorName();
            String[] refused = refusal();
            if (refused != null) {
                listener.onTokenFailed(vendor, json(refused[0], refused[1], null));
            } else {
                listener.onTokenSuccess(vendor);
            }
        });
    }

    /**
     * Opens the one-tap login (no page is drawn here) and hands out a login token.
     */
    public void getLoginToken(Context context, int timeout) {
        String[] refused = refusal();
        if (refused != null) {
            answer(false, refused[0], refused[1], null);
            return;
        }
        loginPageOpen = true;
        loginLoading = true;
        answer(true, CODE_SUCCESS, "获取token成功", newToken());
    }

    public void getVerifyToken(int timeout) {
        String[] refused = refusal();
        if (refused != null) {
            answer(false, refused[0], refused[1], null);
            return;
        }
        answer(true, CODE_SUCCESS, "获取token成功", newToken());
    }

    public void hideLoginLoading() {
        loginLoading = false;
    }

    public void quitLoginPage() {
        loginPageOpen = false;
        loginLoading = false;
    }

    public void userControlAuthPageCancel() {
        userControlsCancel = true;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.authUIConfig = config;
    }

    public void removeAuthRegisterXmlConfig() {
        // The stand-in draws no page, so there is no custom xml layout to drop.
    }

    public void removeAuthRegisterViewConfig() {
        // Likewise no custom views are registered.
    }

    /** Why the service refuses a request here, as its code and message: no secret, or no SIM; null when it serves. */
    private String[] refusal() {
        if (authSDKInfo == null || authSDKInfo.isEmpty()) {
            return new String[]{CODE_SDK_INFO_INVALID, "AppID、Appkey解析失败"};
        }
        return hasSim() ? null : new String[]{CODE_NO_SIM, "未检测到SIM卡"};
    }

    /** Whether the device has a SIM card ready: the carrier's network answers for its number. */
    private boolean hasSim() {
        TelephonyManager telephony = telephony();
        return telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    /** The device's telephony service, or null before the helper has a context. */
    private TelephonyManager telephony() {
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            token.append(String.format("%02x", b & 0xff));
        }
        return token.toString();
    }

    private String simOperatorName() {
        TelephonyManager telephony = telephony();
        String name = telephony == null ? null : telephony.getSimOperatorName();
        return name == null ? "" : name;
    }

    /**
     * Delivered on the worker thread to whichever listener is set when the answer goes out.
     */
    private void answer(final boolean success, final String code, final String msg, final String token) {
        final String ret = json(code, msg, token);
        worker.execute(() -> {
            if (reporter.isLoggerEnable()) {
                Log.i(TAG, (success ? "success " : "failed ") + code + " " + msg);
            }
            TokenResultListener listener = authListener;
            if (listener == null) {
                return;
            }
            if (success) {
                listener.onTokenSuccess(ret);
            } else {
                listener.onTokenFailed(ret);
            }
        });
    }

    private static String json(String code, String msg, String token) {
        try {
            JSONObject object = new JSONObject();
            object.put("code", code);
            object.put("msg", msg);
            if (token != null) {
                object.put("token", token);
            }
            return object.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
