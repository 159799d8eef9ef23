/*
 * Holds the settings one IFAA flow needs: the context, user and app ids, challenge, server URL,
 * the chosen auth type with its authenticator, and transaction and device details. The setters
 * only store values. checkParams reports which required values are still null. getAuthenticator
 * builds the authenticator for the current type once and reuses it until setAuthType switches
 * type. The sandbox and verbose flags are static, so changing them on one instance changes them
 * for all.
 */
package com.valmeza.etas;

import com.valmeza.etas.utils.IfaaCommonUtils;
import com.valmeza.etas.utils.IfaaSharedPreferences;
import com.valmeza.etas.utils.MyLog;
import com.zenletra.sdk.api.AuthenticatorManager;
import com.zenletra.sdk.auth.AuthInfo;
import com.zenletra.sdk.auth.AuthenticatorCallback;
import com.zenletra.sdk.auth.IAuthenticator;
import com.zenletra.sdk.auth.message.AuthenticatorMessage;

import android.content.Context;

/**
 * 配置信息类
 * <p>
 */
public class IfaaBaseInfo {

    /**
     * The constructor stores the context as given, while setContext stores its application context
     * instead.
     */
    public Context context = null;

    public String version = "2.0";

    public String sdkVersion = "1.0.0";

    public String userId;

    public IFAAAuthTypeEnum authType = IFAAAuthTypeEnum.AUTHTYPE_FINGERPRINT;
    /**
     * Built lazily by getAuthenticator or eagerly by setAuthType; null until one of those runs.
     */
    public IAuthenticator cachedAuthenticator = null;

    // 存放 setTransactionId 设置的值
    public String appKey;
    public String protocolName = "IFAA";

    /**
     * A boxed Boolean starting false; only setReady and setCredentials change it.
     */
    public Boolean ready = false;

    /**
     * Static, so setVerbose and isVerbose on any instance share one value across the process.
     */
    public static boolean verbose = true;

    public String url = null;

    public String appId = null;

    // 存放 setAppKey 设置的值
    public String transactionId = null;

    public String challenge;

    public Boolean debugEnabled = true;

    /**
     * Static even though setSandbox and getSandbox are instance methods, so every instance sees
     * the last value set through any of them.
     */
    public static Boolean sandbox = true;

    public IfaaBaseInfo(Context context) {
        this.context = context;
        // The logger is initialized with this context each time an instance is built.
        MyLog.init(context);
    }

    /**
     * 设置transaction信息
     */
    public void setTransactionId(String transactionId) {
        // The value goes into appKey, which getTransactionId returns and checkParams requires;
        // setAppKey and getAppKey use the transactionId field instead.
        this.appKey = transactionId;
    }

    public void setChallenge(String challenge) {
        this.challenge = challenge;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 设置日志是否详细输出模式
     */
    public void setVerbose(boolean v) {
        IfaaBaseInfo.verbose = v;
    }

    /**
     * 设置用户属性信息
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setReady(Boolean ready) {
        this.ready = ready;
    }

    /**
     * 设置appid与appKey
     */
    public void setCredentials(String appid, String appKey) {
        setAppId(appid);
        setAppKey(appKey);
        // Ready is set only after both ids are stored, so isReady is true only after
        // setCredentials or setReady has run; neither id is checked for null.
        setReady(true);
    }

    /**
     * check 各个参数的有效性
     */
    public boolean checkParams() {
        // Every check runs even after one fails, so all missing values are logged in one call.
        // Only context, appKey and userId are checked; appId and url are not.
        boolean ret = true;
        if (null == context) {
            ret = false;
            MyLog.error("请调用 faaBaseInfoi.setContext 初始化 context 数据");
        }

        // appKey holds what setTransactionId stored.
        if (null == appKey) {
            ret = false;
            MyLog.error("请调用 faaBaseInfoi.setTransactionID 初始化 transactionID 数据");
        }

        if (null == userId) {
            ret = false;
            MyLog.error("请调用 faaBaseInfoi.setUserID 初始化 userID 数据");
        }

        return ret;
    }

    public final IAuthenticator createAuthenticator(IFAAAuthTypeEnum authType) {
        // The auth type's bit value and the app's package name select the authenticator; a null
        // authType throws here from getValue.
        IAuthenticator authenticator = AuthenticatorManager.createAuthenticator(context, authType.getValue(), IfaaCommonUtils.getPackageName(context));
        // A null result is replaced by a do-nothing authenticator, so callers never receive null.
        // It reports unsupported and not enrolled, returns 0, null or an empty array, and ignores
        // init, reset, cancel and authenticate, so no callback ever fires.
        if (authenticator == null) {
            authenticator = new IAuthenticator() {
                @Override
                public void init(Context context) {

                }

                @Override
                public boolean isEnrolled() {
                    return false;
                }

                @Override
                public int getEnrollStatus(Context context) {
                    return 0;
                }

                @Override
                public AuthInfo getAuthInfo() {
                    return null;
                }

                @Override
                public boolean isSupported() {
                    return false;
                }

                @Override
                public void reset() {

                }

                @Override
                public void cancel() {

                }

                @Override
                public int getState() {
                    return 0;
                }

                @Override
                public String execute(AuthenticatorMessage request) {
                    return null;
                }

                @Override
                public void authenticate(AuthenticatorMessage request, AuthenticatorCallback listener) {

                }

                @Override
                public int getCode(String tag) {
                    return 0;
                }

                @Override
                public int[] getSupportedTypes() {
                    return new int[0];
                }

                @Override
                public String getTag() {
                    return null;
                }
            };
        }

        return authenticator;
    }

    public IFAAAuthTypeEnum getAuthType() {
        return authType;
    }

	public IAuthenticator getAuthenticator() {
        // Built for whatever authType holds now and reused afterwards. Assigning the public
        // authType field directly skips this rebuild; setAuthType does not.
        if (cachedAuthenticator == null) {
            cachedAuthenticator = createAuthenticator(authType);
        }

        return cachedAuthenticator;
    }

    /**
     * @return the context
     */
    public Context getContext() {
        return context;
    }

    /**
     * @return the appKey
     */
    public String getAppKey() {
        return transactionId;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return version;
    }

    public String getAppId() {
        return appId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public Boolean getSandbox() {
        return sandbox;
    }

    public Boolean getDebugEnabled() {
        return debugEnabled;
    }

    public String getTransactionId() {
        return appKey;
    }

    public String getChallenge() {
        return challenge;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public Boolean isReady() {
        return ready;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public void setAuthType(IFAAAuthTypeEnum authType) {
        // The same type keeps the cached authenticator; for example, setting FACE while FACE is
        // already set creates nothing.
        if (this.authType == authType) {
            return;
        }

        // The new authenticator is built before the field changes, so if creation throws, the old
        // type and cache stay in place.
        cachedAuthenticator = createAuthenticator(authType);
        this.authType = authType;
    }

    public void setContext(Context context) {
        // A null context throws here, because getApplicationContext is called on it.
        this.context = context.getApplicationContext();
    }

    public final void setAppKey(String appKey) {
        this.transactionId = appKey;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public final void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSandbox(Boolean sandbox) {
        // Writes the static field through this, so the new value applies to every instance.
        this.sandbox = sandbox;
    }

    public void setDebugEnabled(Boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    // 交易类型与交易内容，随请求发给服务器
    public String transactionType;

    public String transactionPayload;

    // 是否使用 SDK 自带的认证界面
    public boolean useDefaultUI = true;

    // 扩展信息，随请求发给服务器
    public String extInfo;

    public Boolean flag;

    public String deviceModel;

    public String deviceVersion;

    public String getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(String transactionType) {
        this.transactionType = transactionType;
    }

    public String getTransactionPayload() {
        return transactionPayload;
    }

    public void setTransactionPayload(String transactionPayload) {
        this.transactionPayload = transactionPayload;
    }

    public boolean isUseDefaultUI() {
        return useDefaultUI;
    }

    public void setUseDefaultUI(boolean useDefaultUI) {
        this.useDefaultUI = useDefaultUI;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public Boolean getFlag() {
        return flag;
    }

    public void setDeviceInfo(String deviceModel, String deviceVersion) {
        this.deviceModel = deviceModel;
        this.deviceVersion = deviceVersion;
    }

    /**
     * The IFAA token saved for this app, user and auth type when registration finished; null
     * before.
     */
    public String getToken() {
        // A new preferences helper wrapping this object is built on every call; nothing is cached
        // here.
        return new IfaaSharedPreferences(this).getToken();
    }

    /**
     * Each constant carries one bit, so values can be combined into a mask and tested with &. PIN
     * uses 1 << 31, which is Integer.MIN_VALUE (negative), so a value > 0 test would not hold for
     * it.
     */
    public enum IFAAAuthTypeEnum {
        AUTHTYPE_FINGERPRINT(1 << 0),
        AUTHTYPE_IRIS(1 << 1),
        AUTHTYPE_FACE(1 << 2),
        AUTHTYPE_HARDWARE_IC(1 << 3),
        AUTHTYPE_IN_SCREEN_FINGERPRINT(1 << 4),
        AUTHTYPE_PIN(1 << 31),
        AUTHTYPE_GESTURE(1 << 30);

        public final int value;

        IFAAAuthTypeEnum(int value) {
            this.value = value;
        }

        public String getDisplayName() {
            // Compares the stored value with each constant's value in turn; since all seven values
            // are distinct, each constant gets its own name.
            if (value == AUTHTYPE_FINGERPRINT.getValue()) {
                return "指纹";
            } else if (value == AUTHTYPE_IRIS.getValue()) {
                return "虹膜";
            } else if(value == AUTHTYPE_FACE.getValue()) {
                return "人脸";
            } else if(value == AUTHTYPE_HARDWARE_IC.getValue()) {
                return "硬件IC";
            } else if(value == AUTHTYPE_IN_SCREEN_FINGERPRINT.getValue()) {
                return "屏下指纹";
            } else if(value == AUTHTYPE_PIN.getValue()) {
                return "PIN";
            } else if(value == AUTHTYPE_GESTURE.getValue()) {
                return "手势";
            }

            return "unknown";
        }

        public int getValue() {
            return value;
        }
    }
}
