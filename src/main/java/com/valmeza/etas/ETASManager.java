/*
 * Front end of an IFAA biometric authentication SDK. Static methods query the device directly
 * through AuthenticatorManager and the IFAA framework manager: supported types, enrollment,
 * fingerprint set id, enabled checks, and resetting or cancelling an authenticator by type. init
 * must run first, on Android M or later. Instance methods hold an IfaaBaseInfo and an optional
 * IfaaClient set by a constructor, and pass each register, authenticate, deregister, status or
 * template-update call to a new worker object after shared guards. A separate simple flow keeps an
 * EtasSimpleManager created by startSimpleManager, which getSimpleResult and simpleAuthenticate
 * then reuse.
 */
package com.valmeza.etas;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

import com.valmeza.etas.IfaaBaseInfo.IFAAAuthTypeEnum;
import com.valmeza.etas.biz.EtasAuthenticatorCallback;
import com.valmeza.etas.biz.EtasSimpleManager;
import com.valmeza.etas.callback.IfaaAuthenticationCallback;
import com.valmeza.etas.callback.IfaaDeregisterCallback;
import com.valmeza.etas.callback.IfaaRegisterCallback;
import com.valmeza.etas.callback.IfaaStatusCallback;
import com.valmeza.etas.callback.IfaaTemplateUpdaterCallback;
import com.valmeza.etas.implememt.IfaaAuthentication;
import com.valmeza.etas.implememt.IfaaDeregister;
import com.valmeza.etas.implememt.IfaaRegister;
import com.valmeza.etas.implememt.IfaaStatus;
import com.valmeza.etas.implememt.IfaaTemplateUpdater;
import com.valmeza.etas.utils.IfaaClient;
import com.valmeza.etas.utils.IfaaCommonUtils;
import com.valmeza.etas.utils.MyLog;
import com.zenletra.sdk.api.AuthenticatorManager;
import com.zenletra.sdk.auth.AuthInfo;
import com.zenletra.sdk.auth.IAuthenticator;
import com.zenletra.sdk.authenticatorservice.common.manager.IFAAFwFactory;
import com.zenletra.sdk.util.CommonUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.ifaa.android.manager.IFAAManager;

/**
 * IFAA客户端接口
 *
 * <pre>
 * 	<b>{@link #init(android.content.Context)}</b><br/>
 * 		对IFAA客户端进行初始化<br/>
 *
 * 	<b>{@link #getSupportedAuthTypes(android.content.Context)}</b><br/>
 * 		获取当前系统支持的所有IFAA的认证方式，包括：虹膜、人脸、硬件IC、指纹、PIN、手势<br/>
 *
 * 	<b>{@link #isFingerprintEnrolled(android.content.Context)}</b><br/>
 * 		是否录入过指纹
 * 	<b>{@link #getFingerprintAuthenticatorId(android.content.Context)}</b><br/>
 * 		获取指纹组id
 *
 * 	<b>{@link #getVersionInfo()}</b><br/>
 * 		获取IFAA客户端版本信息<br/>
 *
 *  <b>{@link #getDeviceId(Context)}</b><br/>
 * 		获取设备唯一标识
 *
 *  <b>{@link #startAuth(Context, IfaaBaseInfo.IFAAAuthTypeEnum)}</b><br/>
 * 		发起认证请求
 *
 *  <b>{@link #cancelAuth(Context, IfaaBaseInfo.IFAAAuthTypeEnum)}</b><br/>
 * 		取消认证
 *
 *  <b>{@link #isAuthTypeEnabled(Context, IfaaBaseInfo.IFAAAuthTypeEnum)}</b><br/>
 * 		判断指定的认证方式是否正常设置
 *
 *  <b>{@link #setMaxRetryCount(int)}</b><br/>
 * 		最大尝试次数，默认3次，最大不得超过5次
 * </pre>
 *
 */
public class ETASManager {

    /**
     * Public and static, so it is one flag for the whole process; only init sets it, and only on
     * Android M or later, so on older releases it stays false.
     */
    public static boolean initialized = false;
    /**
     * 初始化IFAA客户端（仅Android M及以上）
     *
     * @param context 应用程序上下文
     */
    public static void init(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            MyLog.info("IFAAInit");
            AuthenticatorManager.init(context);
            initialized = true;
        }
    }

    /**
     * One value shared by every instance; it starts at 3 and setMaxRetryCount lets it change only
     * to a value from 1 to 5.
     */
    private static int maxRetryCount = 3;

    /**
     * Synchronized on the ETASManager class, so concurrent callers fetch the id one at a time;
     * whatever IfaaCommonUtils.getDeviceId returns, null included, is passed back unchanged.
     */
    public static synchronized String getDeviceId(Context context) {
        String mDeviceId = null;
        mDeviceId = IfaaCommonUtils.getDeviceId(context);
        return mDeviceId;
    }

    public static int getMaxRetryCount() {
        return maxRetryCount;
    }

    /**
     * Stays null when a constructor rejects its arguments; a null client means the operations
     * below must rely on the URL stored in baseInfo.
     */
    private IfaaBaseInfo baseInfo = null;
    private IfaaClient client = null;


    /**
     * Logging is initialised from the info's context before the URL is checked, so a blank URL is
     * still logged but leaves baseInfo null. The URL is written into the caller's own IfaaBaseInfo
     * object.
     */
    public ETASManager(IfaaBaseInfo ifaaBaseInfo, String url) {
        if (ifaaBaseInfo == null) {
            return;
        }
        MyLog.init(ifaaBaseInfo.getContext());
        if (CommonUtils.isBlank(url)) {
            MyLog.error("CommonUtils.isBlank(url)");
            return;
        }
        baseInfo = ifaaBaseInfo;
        baseInfo.setUrl(url);
    }

    /**
     * Leaves baseInfo and client null; the simple flow started by startSimpleManager does not read
     * either field.
     */
    public ETASManager(){

    }
    /**
     * A null argument is only logged and leaves both fields null; unlike the URL constructor, this
     * one does not call MyLog.init.
     */
    public ETASManager(IfaaBaseInfo ifaaBaseInfo, IfaaClient ifaaClient) {
        if (ifaaBaseInfo == null) {
            MyLog.error("ifaaBaseInfo == null");
            return;
        }

        if (ifaaClient == null) {
            MyLog.error("ifaaClient == null");
            return;
        }

        baseInfo = ifaaBaseInfo;
        client = ifaaClient;
    }

    /**
     * Cancels the authenticator already held by baseInfo, whereas cancelAuth creates one from a
     * type and package name.
     */
    public void cancel2() {
        baseInfo.getAuthenticator().cancel();
    }

    /**
     * 获取指纹验证信息
     */
    public static String getFingerprintAuthInfo(Context context) {
        // Null is returned when no fingerprint authenticator can be created for this package or it
        // reports no AuthInfo; both cases are only logged.
        String authInfo = null;
        IAuthenticator iAuthenticator;
        if ((iAuthenticator = AuthenticatorManager.createAuthenticator(context, IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT.getValue(), IfaaCommonUtils.getPackageName(context))) != null) {
            AuthInfo authinfo = iAuthenticator.getAuthInfo();
            if (authinfo != null)
                authInfo = authinfo.getInfo();
            else
                MyLog.error("getAuthInfo failed");
        } else
            MyLog.error("iAuthenticator == null");

        return authInfo;
    }


    /**
     * The same two guards open all five operations: a false checkParams, or having neither a
     * client nor a URL, returns without calling the callback, so the caller receives no result at
     * all.
     */
    public  void queryStatus(IfaaStatusCallback callback) {
        if (!baseInfo.checkParams()) {
            return;
        }
        if (client == null && baseInfo.getUrl() == null) {
            MyLog.error("ifaaClient==null && ifaaBaseInfo.getUrl() == null");
            return;
        }
        // Only the status check requires a non-blank authenticator tag; a blank one is reported to
        // the callback as STATUS_RESULT_TEE_ERROR.
        if (CommonUtils.isBlank(baseInfo.getAuthenticator().getTag())) {
            MyLog.error("TEE 错误:deviceId == null");
            callback.onError(IfaaCommon.IFAAErrorCodeEnum.STATUS_RESULT_TEE_ERROR, "TEE 错误:deviceId == null");
            return;
        }
        // Each call builds a new worker from the current baseInfo, callback and client; the client
        // may be null here, and the guard above then ensures a URL is set.
        new IfaaStatus(baseInfo, callback, client).checkStatus();
    }


    public  void deregister(IfaaDeregisterCallback callback) {
        if (!baseInfo.checkParams()) {
            return;
        }
        if (client == null && baseInfo.getUrl() == null) {
            MyLog.error("ifaaClient==null && ifaaBaseInfo.getUrl() == null");
            return;
        }
        new IfaaDeregister(baseInfo, callback, client).start();
    }


    public  void register(IfaaRegisterCallback callback) {
        if (!baseInfo.checkParams()) {
            return;
        }
        if (client == null && baseInfo.getUrl() == null) {
            MyLog.error("ifaaClient==null && ifaaBaseInfo.getUrl() == null");
            return;
        }
        new IfaaRegister(baseInfo, callback, client).start();
    }


    public  void updateTemplate(IfaaTemplateUpdaterCallback callback, String extra) {
        if (!baseInfo.checkParams()) {
            return;
        }
        if (client == null && baseInfo.getUrl() == null) {
            MyLog.error("ifaaClient==null && ifaaBaseInfo.getUrl() == null");
            return;
        }
        // extra is handed to IfaaTemplateUpdater as given, with no check of its own.
        new IfaaTemplateUpdater(baseInfo, callback, extra, client).start();
    }


    public  void authenticate(IfaaAuthenticationCallback callback) {
        if (!baseInfo.checkParams()) {
            return;
        }
        if (client == null && baseInfo.getUrl() == null) {
            MyLog.error("ifaaClient==null && ifaaBaseInfo.getUrl() == null");
            return;
        }
        new IfaaAuthentication(baseInfo, callback, client).start();
    }

    public  void release() {

        // Resets the authenticator held by baseInfo.
        baseInfo.getAuthenticator().reset();
    }

    public static String getVersionInfo() {
        // With the BuildConfig values shown, this returns "[3.0.4.release] [release]".
        return "[" + com.valmeza.etas.BuildConfig.VERSION_NAME + "] [" + com.valmeza.etas.BuildConfig.BUILD_TYPE + "]";
    }

    @SuppressWarnings({ "resource", "static-access" })
    public static List<IFAAAuthTypeEnum> getSupportedAuthTypes(Context context) {

        // A new list is built on each call; a null context returns it empty.
        List<IFAAAuthTypeEnum> mAuthenicators = new ArrayList<IFAAAuthTypeEnum>();
        if (context == null) {
            MyLog.error("参数错误，context == null");
            return mAuthenicators;
        }

        // Exceptions from the framework lookup or the mask query are logged and swallowed, so the
        // fingerprint, PIN and gesture checks below still run.
        try {
            IFAAManager uafManager = IFAAFwFactory.getIFAAManager(context);
            if (uafManager != null) {
                // 系统支持的认证方式位掩码
                int authType = uafManager.getSupportBIOTypes(context);
                // A type is added when its enum value shares bits with the mask. For example, a
                // mask holding the FACE and FINGERPRINT values gives [FACE, FINGERPRINT] so far,
                // always in the order iris, face, hardware IC, fingerprint.
                if ((authType & IFAAAuthTypeEnum.AUTHTYPE_IRIS.getValue()) != 0) {
                    mAuthenicators.add(IFAAAuthTypeEnum.AUTHTYPE_IRIS);
                }
                if ((authType & IFAAAuthTypeEnum.AUTHTYPE_FACE.getValue()) != 0) {
                    mAuthenicators.add(IFAAAuthTypeEnum.AUTHTYPE_FACE);
                }
                if ((authType & IFAAAuthTypeEnum.AUTHTYPE_HARDWARE_IC.getValue()) != 0) {
                    mAuthenicators.add(IFAAAuthTypeEnum.AUTHTYPE_HARDWARE_IC);
                }
                if ((authType & IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT.getValue()) != 0) {
                    mAuthenicators.add(IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT);
                }
            }
        } catch (Exception e) {
            MyLog.error(e.getMessage());
        }
        // Fingerprint fallback runs only if the mask did not already add it, so the type never
        // appears twice. It also needs Android M or later, the USE_FINGERPRINT permission,
        // detected hardware, and isEnabled with type value 1.
        if (!mAuthenicators.contains(IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (IfaaCommonUtils.hasPermission(context,
                    "android.permission.USE_FINGERPRINT")) {
                FingerprintManager fingerprintmanager = (FingerprintManager) context
                        .getSystemService(Context.FINGERPRINT_SERVICE);

                if (fingerprintmanager != null
                        && fingerprintmanager.isHardwareDetected()) {
                    if (AuthenticatorManager.isEnabled(context, 1)) {
                        mAuthenicators.add(IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT);
                    }
                }
            } else {
                MyLog.warn("Must have android.permission.USE_FINGERPRINT permission.");
            }
        }
        // PIN and gesture depend only on isEnabled, not on the framework mask, and are appended
        // last.
        if (AuthenticatorManager.isEnabled(context, Integer.MIN_VALUE)) {
            mAuthenicators.add(IFAAAuthTypeEnum.AUTHTYPE_PIN);
        }
        if (AuthenticatorManager.isEnabled(context, 1073741824)) {
            mAuthenicators.add(IFAAAuthTypeEnum.AUTHTYPE_GESTURE);
        }
        return mAuthenicators;
    }

    /**
     * 是否录入过指纹
     */
    @SuppressWarnings("resource")
    public static boolean isFingerprintEnrolled(Context context) {
        // Stays false when no fingerprint authenticator can be created for the package.
        boolean isEnrolled = false;
        IAuthenticator iAuthenticator;
        if((iAuthenticator = AuthenticatorManager.createAuthenticator(context, IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT.getValue(), IfaaCommonUtils.getPackageName(context))) != null){
            isEnrolled =  iAuthenticator.isEnrolled();
        }

        return isEnrolled;
    }

    /**
     * 获取指纹组唯一标识
     */
    public static String getFingerprintAuthenticatorId(Context context) {
        // "0" comes back both when nothing is enrolled and when the reflective call fails, because
        // fpSetId keeps its initial 0; the result alone cannot tell these apart.
        long fpSetId = 0;
        String result = "0";
        boolean isFingerprintEnrolled = isFingerprintEnrolled(context);
        if (isFingerprintEnrolled) {
            FingerprintManager mFpManager = context.getSystemService(FingerprintManager.class);
            Class mFpClass = mFpManager.getClass();
            try {
                // 通过反射调用隐藏接口 getAuthenticatorId
                Method getLocalFpSetId = mFpClass.getDeclaredMethod("getAuthenticatorId");
                // invoke returns an Object, and the (long) cast unboxes it as a Long.
                fpSetId = (long) getLocalFpSetId.invoke(mFpManager);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                MyLog.error("getLocalFpSetId error: " + e.getMessage());
            }
            result = String.valueOf(fpSetId);
        }else {
            MyLog.error("系统没有录入指纹！！");
        }
        return result;
    }

    public static void startAuth(Context context,
                                 IFAAAuthTypeEnum authtype) {

        // The authenticator is created with the application context, while the package name is
        // read from the passed context.
        IAuthenticator mAuthen = AuthenticatorManager.createAuthenticator(
                context.getApplicationContext(), authtype.getValue(), IfaaCommonUtils.getPackageName(context));

        // A type the device has no authenticator for has nothing to reset.
        if (mAuthen != null) {
            mAuthen.reset();
        }
    }

    public static void cancelAuth(Context context,
                                  IFAAAuthTypeEnum authtype) {
        // A null context or application context returns silently; any exception from creating or
        // cancelling is logged and not rethrown.
        try {
            if (context == null) {
                return;
            }
            Context mContext = context.getApplicationContext();
            if (mContext == null) {
                return;
            }
            IAuthenticator mAuthen = AuthenticatorManager.createAuthenticator(
                    mContext, authtype.getValue(), IfaaCommonUtils.getPackageName(context));

            mAuthen.cancel();
        } catch (Exception e) {
            MyLog.error("ifaaCancel error: " + e.getMessage());
        }
    }


    /**
     * 判断指定的认证方式是否正常设置
     *
     * @param context  应用程序上下文
     * @param authType 安全认证类型{@link IfaaBaseInfo.IFAAAuthTypeEnum#AUTHTYPE_PIN} or
     *                 {@link IfaaBaseInfo.IFAAAuthTypeEnum#AUTHTYPE_FINGERPRINT}
     * @return boolean true or false or exception
     */
    public static boolean isAuthTypeEnabled(Context context,
                                            IFAAAuthTypeEnum authType) {

        // A null context gives false rather than an exception; authType must be non-null because
        // its value is read.
        if (context == null) {
            MyLog.error("参数错误，context == null");
            return false;
        }

        return (AuthenticatorManager.isEnabled(context,authType.getValue()));
    }

    public static void setMaxRetryCount(int count) {
        // Only 1 to 5 are accepted. For example, 5 is stored, while 0 or 6 is only logged and the
        // previous value stays.
        if (count <= 0 || count >= 6) {
            MyLog.error("设置认证次数必须大于0小于6");
        } else {
            maxRetryCount = count;
        }
    }

    public void simpleAuthenticate(String data, EtasAuthenticatorCallback callback){
        // startSimpleManager must be called first, since simpleManager is created only there.
        simpleManager.handleServerMessage(data, callback);
    }

    /**
     * Replaced on each startSimpleManager call, so later simple calls use the manager from the
     * most recent request.
     */
    private EtasSimpleManager simpleManager;
    /**
     * 获取简易认证结果
     * @param serverMessage 服务器下发数据
     * @return 认证结果
     */
    public EtasResult getSimpleResult(String serverMessage){
        return simpleManager.processServerResponse(serverMessage);
    }

    public EtasResult startSimpleManager(Context activity,IFAAAuthTypeEnum authType, String appName, String transactionContent) {
        // A new manager is made on each call, and its checkAndBuildRequest result is returned
        // directly.
        simpleManager = new EtasSimpleManager(activity, authType, appName, transactionContent);
        return simpleManager.checkAndBuildRequest();
    }
}
