/*
 * Static helpers answer device-level questions: which auth types are usable, whether fingerprints
 * are enrolled, and the fingerprint set id. They also hold a process-wide retry count, and most
 * build a fresh authenticator per call. An instance wraps an IfaaBaseInfo plus either a
 * RequestSender or a URL. Each flow method checks those, then builds a worker object with the same
 * baseInfo and client and starts it. createSession stores an AuthFacade that getResult and
 * setCallback use, so it must run before them.
 */
package com.valmeza.etas;

import ifaa.RegStatusChecker;
import ifaa.DeregisterTask;
import ifaa.RegisterThread;
import ifaa.TemplateUpdater;
import ifaa.FingerprintAuthTask;

import ifaa.client.AuthFacade;
import ifaa.client.ServerCallback;

import callback.AuthCallback;
import callback.DeregisterCallback;
import callback.RegisterCallback;
import callback.StatusCallback;
import callback.TemplateCallback;

import manager.ManagerProvider;
import util.StringUtils;

import app.log.IfaaLogger;
import app.log.IfaaUtils;
import app.log.RequestSender;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.ifaa.android.manager.IFAAManager;

import auth.AuthInfo;
import auth.Authenticator;
import encoder.AuthDataEncoder;

import com.valmeza.etas.IfaaBaseInfo.IFAAAuthTypeEnum;
import com.valmeza.etas.AuthConstants.ResultCode;

/**
 * 验证类
 * <p>
 */
public class IfaaManager {

    /**
     * Stays null when a constructor rejects its arguments or the no-argument constructor is used;
     * the flow methods, cancel and stop then throw a NullPointerException on first use.
     */
    public IfaaBaseInfo baseInfo = null;
    /**
     * Null with the URL constructor; the flow methods accept that as long as baseInfo has a URL.
     */
    public RequestSender client = null;

    /**
     * Becomes true once init has run; none of the methods below read it.
     */
    public static boolean initialized = false;
    /**
     * Shared by all instances; setRetryCount keeps it between 1 and 5, and it starts at 3.
     */
    public static int retryCount = 3;

    public AuthFacade session;

    public static void init(Context context) {
        IfaaLogger.logDebug("IFAAInit");
        // The encoder is initialized before the flag is set, so a throw here leaves initialized
        // false.
        AuthDataEncoder.init(context);
        IfaaManager.initialized = true;
    }

    /**
     * static synchronized locks on IfaaManager.class, so concurrent callers get the id one at a
     * time.
     */
    public static synchronized String getDeviceId(Context context) {
        return IfaaUtils.getDeviceId(context);
    }

    /**
     * 获取手机配置验证类型命令信息
     */
    public static List<IFAAAuthTypeEnum> getSupportedAuthTypes(Context context) {
        // The list is built in a fixed order: mask-based types first, then a native fingerprint
        // check, then PIN and gesture. A null context returns it empty.
        List<IFAAAuthTypeEnum> ret = new ArrayList<>();
        if (context == null) {
            IfaaLogger.logError("参数错误，context == null");
            return ret;
        }

        try {
            IFAAManager ifaaManager = ManagerProvider.getManager(context);
            if (ifaaManager != null) {
                // The result is a bit mask of IFAAAuthTypeEnum values. For example, 5 (1 | 4) adds FACE
                // and then FINGERPRINT.
                int supportTypes = ifaaManager.b(context);
                if ((IFAAAuthTypeEnum.AUTHTYPE_IRIS.getValue() & supportTypes) != 0) {
                    ret.add(IFAAAuthTypeEnum.AUTHTYPE_IRIS);
                }
                if ((IFAAAuthTypeEnum.AUTHTYPE_FACE.getValue() & supportTypes) != 0) {
                    ret.add(IFAAAuthTypeEnum.AUTHTYPE_FACE);
                }
                if ((IFAAAuthTypeEnum.AUTHTYPE_HARDWARE_IC.getValue() & supportTypes) != 0) {
                    ret.add(IFAAAuthTypeEnum.AUTHTYPE_HARDWARE_IC);
                }
                if ((IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT.getValue() & supportTypes) != 0) {
                    ret.add(IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT);
                }
            }
        } catch (Exception e) {
            // A failure while reading the mask is logged and the types found so far are kept; the
            // fingerprint, PIN and gesture checks below still run.
            IfaaLogger.logError(e.getMessage());
        }

        // The native check runs only when the mask did not report fingerprint, so that type is
        // never added twice.
        if (!ret.contains(IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT)) {
            // AUTHTYPE_FINGERPRINT 使用原生方案去判断是否支持指纹
            boolean hasFingerprintPermission = IfaaUtils.hasPermission(context, "android.permission.USE_FINGERPRINT");
            if (hasFingerprintPermission) {
                FingerprintManager mFingerprintManager = (FingerprintManager) context
                        .getSystemService(Context.FINGERPRINT_SERVICE);

                if (mFingerprintManager != null
                        && mFingerprintManager.isHardwareDetected()) {
                    // Hardware alone is not enough: the encoder must also report value 1,
                    // AUTHTYPE_FINGERPRINT, as enabled.
                    if (AuthDataEncoder.isTypeEnabled(context, 1))
                    {
                        ret.add(IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT);
                    }
                }
            } else {
                IfaaLogger.logInfo("Must have android.permission.USE_FINGERPRINT permission.");
            }
        }

        // 1 << 31 and 1 << 30 are the PIN and gesture values of IFAAAuthTypeEnum, checked whether
        // or not a device manager was found.
        if (AuthDataEncoder.isTypeEnabled(context, 1 << 31)) {
            ret.add(IFAAAuthTypeEnum.AUTHTYPE_PIN);
        }

        if (AuthDataEncoder.isTypeEnabled(context, 1 << 30)) {
            ret.add(IFAAAuthTypeEnum.AUTHTYPE_GESTURE);
        }

        return ret;
    }

    /**
     * 获取IFAA SDK 的版本号
     */
    public static String getSdkVersionInfo() {
        return "[3.0.4.release] [release]";
    }

    /**
     * 获取SDK内置的authInfo
     */
    public static String getAuthInfo(Context context) {
        // A fingerprint authenticator is always used here, whatever auth type the caller works
        // with.
        Authenticator iAuthenticator = AuthDataEncoder.createAuthenticator(context, IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT.getValue(), IfaaUtils.getPackageName(context));
        if (iAuthenticator == null) {
            IfaaLogger.logError("iAuthenticator == null");
            return null;
        }

        AuthInfo authInfoObj = iAuthenticator.getAuthInfo();
        if (authInfoObj == null) {
            IfaaLogger.logError("getAuthInfo failed");
            return null;
        }

        return authInfoObj.getInfo();
    }

    /**
     * @return 是否已经注册过指纹, 是返回true, 否返回false;
     */
    public static boolean isFingerprintEnrolled(Context context) {
        Authenticator iAuthenticator = AuthDataEncoder.createAuthenticator(context, IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT.getValue(), IfaaUtils.getPackageName(context));
        if (iAuthenticator == null) {
            return false;
        }

        return iAuthenticator.isEnrolled();
    }

    /**
     * @return 返回 FingerprintManager 的 authenticatorId
     */
    public static String getFingerprintSetId(Context context) {
        // Returns "0" both when no fingerprint is enrolled and when the reflection call fails, so
        // the value alone cannot tell these apart.
        if (IfaaManager.isFingerprintEnrolled(context)) {
            FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
            Class<? extends FingerprintManager> clazz = fingerprintManager.getClass();
            long authenticatorId = 0L;
            try {
                // getAuthenticatorId is looked up by reflection on the manager's runtime class.
                // Only the three reflection exceptions are caught, so a null manager throws out of
                // this method.
                Method getAuthenticatorIdMethod = clazz.getDeclaredMethod("getAuthenticatorId");
                authenticatorId = (long) getAuthenticatorIdMethod.invoke(fingerprintManager);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                IfaaLogger.logError("getLocalFpSetId error: " + e.getMessage());
            }
            return String.valueOf(authenticatorId);
        } else {
            IfaaLogger.logError("系统没有录入指纹！！");
            return "0";
        }
    }

    public static void cancelAuth(Context context, IFAAAuthTypeEnum authType) {
        try {
            // Every Exception is caught and logged, including one from a null authenticator or
            // null authType, so none of those reaches the caller.
            if (context != null && context.getApplicationContext() != null) {
                Authenticator iAuthenticator = AuthDataEncoder.createAuthenticator(context.getApplicationContext(), authType.getValue(), IfaaUtils.getPackageName(context));
                iAuthenticator.cancel();
            }
        } catch (Exception e) {
            IfaaLogger.logError("ifaaCancel error: " + e.getMessage());
        }
    }

    public static boolean isAuthTypeEnabled(Context context, IFAAAuthTypeEnum authType) {
        if (context == null) {
            IfaaLogger.logError("参数错误，context == null");
            return false;
        }

        return AuthDataEncoder.isTypeEnabled(context, authType.getValue());
    }

    public static void setRetryCount(int retryCount) {
        // Only 1 to 5 are accepted: 5 is stored, while 0 or 6 is logged and the previous count is
        // kept.
        if (retryCount > 0 && retryCount < 6) {
            IfaaManager.retryCount = retryCount;
        } else {
            IfaaLogger.logError("设置认证次数必须大于0小于6");
        }
    }

    public static int getRetryCount() {
        return IfaaManager.retryCount;
    }

    /**
     * This only resets a newly created authenticator for the type, and it does not start an
     * authentication. context must not be null; a type with no authenticator is left alone.
     */
    public static void startAuth(Context context, IFAAAuthTypeEnum authType) {
        Authenticator iAuthenticator = AuthDataEncoder.createAuthenticator(context.getApplicationContext(), authType.getValue(), IfaaUtils.getPackageName(context));
        if (iAuthenticator != null) {
            iAuthenticator.reset();
        }
    }

    public void cancel() {
        // Cancels the authenticator cached in baseInfo, building it first if none exists yet.
        baseInfo.getAuthenticator().cancel();
    }

    /**
     * 验证指纹
     */
    public void authenticate(StatusCallback callback) {
        // On either failed check the method returns without calling the callback, so the caller
        // receives no result at all; the same holds for every flow method below.
        if (!baseInfo.checkParams()) {
            return;
        }

        // Passes when a client was given or baseInfo already has a URL, which the URL constructor
        // sets.
        if (client == null && baseInfo.getUrl() == null) {
            IfaaLogger.logError("ifaaClient==null && ifaaBaseInfo.getUrl() == null");
            return;
        }

        // 只是判断下iAuthenticator.getTag() TEE没问题
        if (StringUtils.isBlank(baseInfo.getAuthenticator().getTag())) {
            IfaaLogger.logError("TEE 错误:deviceId == null");
            // A blank tag is reported through the callback, and no status check starts.
            callback.onError(ResultCode.STATUS_RESULT_TEE_ERROR, "TEE 错误:deviceId == null");
        } else {
            // The checker gets baseInfo, the callback and the client, which is null when the URL
            // constructor was used.
            RegStatusChecker checker = new RegStatusChecker(baseInfo, callback, client);
            checker.startCheck();
        }
    }

    public void startEnrollment(DeregisterCallback callback) {
        if (!baseInfo.checkParams()) {
            return;
        }

        if (client == null && baseInfo.getUrl() == null) {
            IfaaLogger.logError("ifaaClient==null && ifaaBaseInfo.getUrl() == null");
            return;
        }

        // The worker is a DeregisterTask built with the DeregisterCallback and started here.
        DeregisterTask regTask = new DeregisterTask(baseInfo, callback, client);

        regTask.start();
    }

    public void startDeregistration(RegisterCallback callback) {
        if (!baseInfo.checkParams()) {
            return;
        }

        if (client == null && baseInfo.getUrl() == null) {
            IfaaLogger.logError("ifaaClient==null && ifaaBaseInfo.getUrl() == null");
            return;
        }

        // The worker here is a RegisterThread given the RegisterCallback.
        RegisterThread registerThread = new RegisterThread(baseInfo, callback, client);

        registerThread.start();
    }

    public void startRegistration(TemplateCallback callback, String fpTemplatesId) {
        if (!baseInfo.checkParams()) {
            return;
        }

        if (client == null && baseInfo.getUrl() == null) {
            IfaaLogger.logError("ifaaClient==null && ifaaBaseInfo.getUrl() == null");
            return;
        }

        // fpTemplatesId is passed unchecked to the TemplateUpdater along with baseInfo and the
        // client.
        TemplateUpdater updater = new TemplateUpdater(baseInfo, callback, fpTemplatesId, client);
        updater.start();
    }

    public void startUpload(AuthCallback callback) {
        if (!baseInfo.checkParams()) {
            return;
        }

        if (client == null && baseInfo.getUrl() == null) {
            IfaaLogger.logError("ifaaClient==null && ifaaBaseInfo.getUrl() == null");
            return;
        }

        // The worker is a FingerprintAuthTask built with the AuthCallback.
        FingerprintAuthTask authTask = new FingerprintAuthTask(baseInfo, callback, client);

        authTask.start();
    }

    public IfaaResult createSession(Context context, IFAAAuthTypeEnum authType, String url, String appId) {
        // Each call replaces the previous session, so getResult and setCallback act on the latest
        // one; before the first call they throw on the null session.
        session = new AuthFacade(context, authType, url, appId);
        return session.checkAvailability();
    }

    public void stop() {
        // Calls reset, not cancel, on baseInfo's cached authenticator.
        baseInfo.getAuthenticator().reset();
    }

    public IfaaResult getResult(String handle) {
        return session.parseResponse(handle);
    }

    public void setCallback(String handle, ServerCallback callback) {
        session.dispatchResponse(handle, callback);
    }

    /**
     * 设置基本信息与客户端实列
     */
    public IfaaManager(IfaaBaseInfo baseInfo, RequestSender client) {
        // Both checks return before any field is set, so a null client leaves baseInfo null too,
        // even when baseInfo was valid.
        if (baseInfo == null) {
            IfaaLogger.logError("ifaaBaseInfo == null");
            return;
        }

        if (client == null) {
            IfaaLogger.logError("ifaaClient == null");
            return;
        }

        this.baseInfo = baseInfo;
        this.client = client;
    }

    /**
     * 设置基本信息与url
     */
    public IfaaManager(IfaaBaseInfo baseInfo, String url) {
        if (baseInfo == null) {
            return;
        }

        // The logger is initialized before the URL check, so it is set up even when the URL is
        // rejected.
        IfaaLogger.init(baseInfo.getContext());

        if (StringUtils.isBlank(url)) {
            IfaaLogger.logError("CommonUtils.isBlank(url)");
            return;
        }

        this.baseInfo = baseInfo;
        // The URL is written into the passed baseInfo, which changes it for every other holder of
        // that object.
        this.baseInfo.setUrl(url);
    }

    /**
     * Leaves every field null; the flow methods, cancel and stop cannot be used on such an
     * instance.
     */
    public IfaaManager() {
    }

}
