/*
 * Coordinates one shared client for biometric (IFAA) registration, authentication, fingerprint
 * template updates and deregistration against a remote auth service. It also handles phone-number
 * login and verification. getInstance hands out one instance that holds the client id, the account
 * id and a cached access session. init must run first: it stores those fields, fetches the session
 * through the caller's TokenCallback, and enables services from the server's list of service
 * codes. Most server calls read accessTokenInfo as it is, while authenticate, registerIfaa and the
 * phone flows first call ensureAccessToken to refresh it. IFAA steps share one pattern: a local
 * processor builds a request, its b() string goes to apiService, the reply goes back to the
 * processor, and the outcome reaches the caller through AuthCallback.
 */
package app.doraemon;

import ifaa.client.FingerprintUpdater;
import ifaa.client.IfaaAuthHandler;
import ifaa.client.IfaaAuthHandler2;
import ifaa.client.IfaaAuthProcessor;
import ifaa.client.ServerCallback;
import ifaa.client.UnregisterManager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.valmeza.etas.IfaaBaseInfo;
import com.valmeza.etas.a_2;
import com.valmeza.etas.b_2;
import com.valmeza.etas.c_2;
import com.meltera.doraemonlibrary.service.impl.PhoneNumberAuthServiceImpl;
import com.meltera.doraemonlibrary.service.impl.PhoneNumberVerifyServiceImpl;

import app.doraemon.api.AuthResultMessages;
import app.doraemon.api.AuthService;
import app.doraemon.api.HmacUtils;
import app.doraemon.api.HttpUtils;
import app.doraemon.api.Md5Utils;
import api.PhoneNumberAuthService;
import api.PhoneNumberVerifyService;
import app.doraemon.api.StringUtils;
import callback.AuthCallback;
import callback.TokenCallback;

import config.AuthConfig;
import ui.AuthPageController;
import model.AuthContext;
import model.AuthSession;
import model.TokenResult;
import exception.ServiceException;
import json.AuthResult;
import json.JsonUtils;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

// Doraemon认证服务的核心管理类，负责生物识别认证操作的协调和管理
// 实现了单例模式，确保整个应用中只有一个DoraemonManager实例
// 支持IFAA生物识别注册、认证、注销等核心功能
// 支持手机号码认证、验证、一键登录等功能
// 自动管理认证令牌，处理令牌的获取、验证和刷新
public class DoraemonManager {
    public static final String TAG = "DoraemonManagerServiceImpl"; // 日志标签
    /**
     * Set by init and sent as the app id by deregister, deregisterWithInfo and
     * updateFingerprintTemplate; authenticate and registerIfaa take their own clientId parameter
     * instead.
     */
    public String clientId; // 客户端ID
    /**
     * Null until init stores it; it is then passed along with most IFAA and phone server calls.
     */
    public String accountId; // 账户ID

    /**
     * Replaced by init and read by buildIfaaInfo and initServices; the phone services keep the
     * context given to the constructor.
     */
    public Context context; // Android上下文对象
    public static volatile DoraemonManager instance; // 单例实例，使用volatile确保多线程可见性
    /**
     * 30 * 60 * 1000 = 1,800,000 ms; ensureAccessToken refetches once this much time has passed
     * since tokenTimestamp, and also rejects sessions whose getExpiresIn() is above it.
     */
    public static long tokenLifetimeMs = 30 * 60 * 1000L; // 令牌生命周期（30分钟）

    /**
     * Wall-clock ms at which accessTokenInfo was last stored; while null, the next
     * ensureAccessToken call always fetches.
     */
    public Long tokenTimestamp; // 令牌时间戳
    /**
     * Shared by every server call here; methods that do not call ensureAccessToken dereference it
     * directly, so they throw NullPointerException if no session has been fetched yet.
     */
    public AuthSession accessTokenInfo; // 访问令牌信息
    /**
     * Supplied by init; ensureAccessToken calls it to obtain each new session, so it must be set
     * before any refresh.
     */
    public TokenCallback tokenCallback; // 令牌获取回调

    public AuthService apiService; // API服务实例
    public PhoneNumberAuthService phoneAuthService; // 手机号码认证服务
    public PhoneNumberVerifyService phoneVerifyService; // 手机号码验证服务

    /**
     * Builds the three service objects once; init does not rebuild them, so the phone services
     * keep this context.
     */
    public DoraemonManager(Context context) {
        this.context = context;
        this.apiService = new DoraemonServiceImpl(); // 初始化API服务
        this.phoneAuthService = new PhoneNumberAuthServiceImpl(context); // 初始化手机号码认证服务
        this.phoneVerifyService = new PhoneNumberVerifyServiceImpl(context); // 初始化手机号码验证服务
    }

    // 获取单例实例，使用双重检查锁定确保线程安全
    public static DoraemonManager getInstance(Context context) {
        // Unsynchronized fast path; volatile makes a fully built instance visible to other threads
        // without taking the lock.
        if (instance == null) {
            synchronized (DoraemonManager.class) {
                if (instance == null) {
                    // A null context yields null only while no instance exists; once one is
                    // created, later calls return it and ignore their context argument.
                    if (context == null) {
                        return null;
                    }
                    instance = new DoraemonManager(context);
                }
            }
        }
        return instance;
    }

    // 手机号码一键登录，获取用户手机号码
    public void phoneNumberLogin(int timeout, AuthCallback callback) {
        // No token check here, unlike startPhoneNumberAuth; only exceptions thrown synchronously
        // by onResult reach onError, and the success log means only that the call returned.
        try {
            phoneAuthService.onResult(timeout, callback);
            Log.e(TAG, "Call PhoneNumberLogin success");
        } catch (Exception e) {
            Log.e(TAG, "PhoneNumberLogin faild", e);
            callback.onError(e);
        }
    }

    // 确保用户已注册IFAA认证器
    // 先检查认证器状态，如果未注册则执行注册流程
    // 注册包括：构建注册请求、向服务器注册、更新本地状态
    public void ensureRegistered(String appId, String userId, IfaaBaseInfo ifaaBaseInfo) throws Exception {
        // Registration runs in a fixed order: local request, server exchange, local status update.
        // Each failure throws, and an already registered authenticator returns before any server
        // call.
        IfaaAuthProcessor ifaaAuthProcessor = new IfaaAuthProcessor(ifaaBaseInfo);
        // 检查认证器注册状态
        b_2 ruRegister = ifaaAuthProcessor.buildRegisterRequest();
        if (ruRegister.a() == c_2.c_3.STATUS_REGISTERED) {
            Log.i(TAG, "IFAA已经注册了");
            return;
        } else if (ruRegister.a() != c_2.c_3.SUCCESS) {
            throw new Exception("状态检查,初始化失败");
        }

        // 向服务器注册认证器
        String regMsg = ruRegister.b();
        // Precondition: accessTokenInfo must be set, or this throws NullPointerException. appId
        // fills two argument positions, and the server reply goes straight to parseResult.
        b_2 regResult = ifaaAuthProcessor.parseResult(apiService.checkStatus(appId, appId, userId, accountId, regMsg, accessTokenInfo.getAccessToken()));
        if (regResult.a() != c_2.c_3.SUCCESS) {
            Log.i(TAG, "服务器注册信息异常" + regResult.a());
            throw new Exception("服务器注册信息异常");
        }
        
        // 更新本地注册状态
        b_2 statusResult = ifaaAuthProcessor.checkRegistrationStatus(regResult.b());
        // regResult.b() from the server step is the input to this local update, so the steps
        // cannot be reordered.
        if (statusResult.a() != c_2.c_3.SUCCESS) {
            Log.i(TAG, "更新本地状态失败" + statusResult.a());
            throw new Exception("更新本地状态失败" + statusResult.a());
        }
    }

    // 准备注销操作
    // 检查认证器状态，执行注销流程
    // 注销包括：构建请求、向服务器注销、保存本地认证信息
    public void prepareDeregistration(IfaaBaseInfo ifaaBaseInfo) throws Exception {
        // Same status check as ensureRegistered, but an already registered authenticator only logs
        // and returns normally, and an IOException from the post is logged and swallowed, so
        // callers carry on.
        IfaaAuthProcessor ifaaAuthProcessor = new IfaaAuthProcessor(ifaaBaseInfo);
        // 检查注册状态
        b_2 ruRegister = ifaaAuthProcessor.buildRegisterRequest();
        if (ruRegister.a() == c_2.c_3.STATUS_REGISTERED) {
            Log.i(TAG, "IFAA已经注册了");
        } else if (ruRegister.a() != c_2.c_3.SUCCESS) {
            throw new Exception("状态检查,初始化失败");
        } else {
            // 向服务器注销认证器
            String regMsg = ruRegister.b();
            String reslutJson = null;
            try {
                // Sends the b() string to a fixed gateway address instead of through apiService,
                // then reads the whole reply as one string.
                reslutJson = HttpUtils.postJson("https://auth-gateway.example/ifaaws/gateway", regMsg, null).body().string();
                Log.i(TAG, reslutJson);
            } catch (IOException e) {
                Log.e(TAG, "注销失败", e);
                return;
            }
            b_2 regResult = ifaaAuthProcessor.parseResult(reslutJson);
            if (regResult.a() != c_2.c_3.SUCCESS) {
                Log.i(TAG, "服务器注册信息异常请联系管理员！" + regResult.a());
                throw new Exception("服务器注册信息异常请联系管理员");
            }
            // 保存本地认证信息
            b_2 statusResult = ifaaAuthProcessor.checkRegistrationStatus(regResult.b());
            if (statusResult.a() != c_2.c_3.SUCCESS) {
                Log.i(TAG, "保存本地认证信息失败" + statusResult.a());
                throw new Exception("更新本地状态失败" + statusResult.a());
            }
        }
    }

    // 请求访问令牌，用于服务器认证
    public AuthSession requestAccessToken(String userId, AuthContext authContext) throws Exception {
        // Delegates to apiService.createSession; unlike ensureAccessToken, the result is not
        // cached in accessTokenInfo.
        return apiService.createSession(userId, authContext);
    }

    // 确保访问令牌有效，如果过期或不存在则重新获取
    // 检查令牌时间戳和生命周期，自动刷新过期令牌
    public final void ensureAccessToken(String userId) throws Exception {
        // Refetches when the session, its token, its expiry or the timestamp is missing, when a
        // non-null userId differs from the session's user, or when 1,800,000 ms have passed. For
        // example, a session stored at t=1,000,000 is reused until t=2,799,999 and refetched at
        // t=2,800,000. A null userId skips the user comparison.
        if (accessTokenInfo == null
                || accessTokenInfo.getExpiresIn() == null
                || accessTokenInfo.getAccessToken() == null
                || accessTokenInfo.getExpiresIn() == null
                || tokenTimestamp == null
                || (userId != null && (!userId.equals(accessTokenInfo.getUserId()) || System.currentTimeMillis() >= tokenTimestamp + tokenLifetimeMs))
                || System.currentTimeMillis() >= tokenTimestamp + tokenLifetimeMs) {
            // 创建认证上下文并获取新令牌
            AuthContext authContext = this.apiService.initAuth(clientId, clientId, userId, accountId);
            // The caller's TokenCallback turns the AuthContext from initAuth into a session; this
            // throws NullPointerException if init has not set tokenCallback.
            TokenResult callbackResult = tokenCallback.execute(authContext);
            // Each check below throws before any field changes, so a failed refresh keeps the
            // previous session and timestamp.
            if (callbackResult == null) {
                Log.e(TAG, "getAccessTokenInfo: callbackResult is null.");
                throw new Exception("getAccessTokenInfo: callbackResult is null.");
            }

            if (!callbackResult.isSuccess()) {
                Log.e(TAG, "getAccessTokenInfo: err=" + callbackResult.getErrorMessage());
                throw new Exception("getAccessTokenInfo: err=" + callbackResult.getErrorMessage());
            }

            if (callbackResult.getSession() == null) {
                Log.e(TAG, "getAccessTokenInfo: accessTokenInfo is null.");
                throw new Exception("getAccessTokenInfo: accessTokenInfo is null.");
            }

            if (StringUtils.isEmpty(callbackResult.getSession().getAccessToken())) {
                Log.e(TAG, "getAccessTokenInfo: access_token is null.");
                throw new Exception("getAccessTokenInfo: access_token is null.");
            }

            if (callbackResult.getSession().getExpiresIn() == null) {
                Log.e(TAG, "getAccessTokenInfo:The expires_in is null.");
                throw new Exception("getAccessTokenInfo: expires_in is null.");
            }

            // Sessions whose getExpiresIn() exceeds tokenLifetimeMs are rejected: 1,800,001
            // throws, 1,800,000 passes.
            if (callbackResult.getSession().getExpiresIn() > tokenLifetimeMs) {
                Log.e(TAG, "getAccessTokenInfo:The expires_in period is too short.");
                throw new Exception("getAccessTokenInfo: The expires_in period is too short.");
            }

            // 更新令牌信息和时间戳
            this.accessTokenInfo = callbackResult.getSession();
            // The timestamp is the local time of storage, so only tokenLifetimeMs, not the
            // server's expiry value, decides when the session is next refetched.
            this.tokenTimestamp = System.currentTimeMillis();
        }
    }

    /**
     * Exposes the same AuthService instance that every method here uses.
     */
    public AuthService getService() {
        return apiService;
    }

    // 构建IFAA认证基础信息
    // 包括认证类型、事务ID、用户ID等配置
    public final IfaaBaseInfo buildIfaaInfo(IfaaBaseInfo.b_2 authType, String userId) {
        // 准备IFAA认证参数
        IfaaBaseInfo ifaaBaseInfo = new IfaaBaseInfo(context);
        // Each call creates a new info object holding the auth type, a fresh random UUID and the
        // user id, so each call gets its own UUID.
        ifaaBaseInfo.s(authType);
        ifaaBaseInfo.A(UUID.randomUUID().toString());
        ifaaBaseInfo.F(userId);
        
        // 生成事务类型名称
        String transactionTypeName = AuthConfig.transactionPrefix+AuthConfig.transactionSuffix;
        // Kept only when MD5 is unavailable; otherwise the name is the MD5 hex of the prefix and
        // suffix joined.
        String name = "CIAM_VERIFY";
        try {
            name = Md5Utils.md5Hex(transactionTypeName);
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "transactionType md5 error", e);
        }
        ifaaBaseInfo.C(name);
        ifaaBaseInfo.y(Boolean.FALSE);
        ifaaBaseInfo.B("md5(appid+appkey)");
        ifaaBaseInfo.H("", "");
        a_2.t(3);
        return ifaaBaseInfo;
    }

    // 注销IFAA认证
    // 执行本地注销和服务器端注销
    public void deregister(String userId, IfaaBaseInfo.b_2 authType, AuthCallback callback) {
        Log.i(TAG, "appid=" + a_2.b(context));

        // ensureRegistered runs first, so a device that is not yet registered is registered with
        // the server before deregistration. The token is not refreshed here, so accessTokenInfo
        // must already be valid.
        IfaaBaseInfo ifaaBaseInfo = buildIfaaInfo(authType, userId);
        try {
            ensureRegistered(clientId, userId, ifaaBaseInfo);
        } catch (Exception e) {
            Log.e(TAG, "checkIfaaStatus error：" + e.getMessage());
            // Only the message is kept; the original exception's type and cause are not passed on.
            callback.onError(new Exception(e.getMessage()));
            return;
        }

        // 执行注销流程
        UnregisterManager unregisterManager = new UnregisterManager(ifaaBaseInfo);
        // On SUCCESS, pre.b() serves as the environment id and, through HmacUtils.buildDeviceKey,
        // as the device id sent to the server.
        b_2 pre = unregisterManager.checkEnvironment();
        if (pre.a() == c_2.c_3.SUCCESS) {
            String appId = clientId;
            String deviceId = HmacUtils.buildDeviceKey(pre.b());
            String environmentId = pre.b();
            String reslutJson;
            try {
                String token = accessTokenInfo.getAccessToken();
                // userId fills three argument positions, alongside the type string IFAA.
                reslutJson = apiService.verifyPhone(appId, "IFAA", userId,
                        userId, userId, deviceId, environmentId, token);
            } catch (Exception e) {
                Log.e(TAG, "authenticatorDeregister faild" + e.getMessage(), e);
                callback.onError(e);
                return;
            }

            // The outcome reaches the caller only through onFinish; onSuccess does nothing.
            unregisterManager.processServerResponse(reslutJson, new ServerCallback() {
                @Override
                public void onSuccess(c_2.a_2 status) {

                }

                @Override
                public void onFinish(b_2 ifaaResult) {
                    // SUCCESS leads to onSuccess with a fixed message; any other value leads to
                    // onError with ifaaResult.b() as the text.
                    if (ifaaResult.a() == c_2.c_3.SUCCESS) {
                        Log.e(TAG, "本地注销成功,reslut: code=" + ifaaResult.a()
                                + "msg=" + ifaaResult.b());
                        callback.onSuccess("注销成功");
                    } else {
                        Log.e(TAG, "本地注销失败 ： " + ifaaResult.b() + "\n");
                        callback.onError(new Exception("本地注销失败 ： "+ ifaaResult.b()));
                    }
                }
            });
        } else {
            Log.e(TAG, "注销初始化失败 ：" + pre.b());
            callback.onError(new Exception("注销初始化失败 "));
        }
    }

    // 使用现有信息注销IFAA认证
    // 与deregister方法类似，但使用传入的ifaaBaseInfo
    public void deregisterWithInfo(String userId, IfaaBaseInfo.b_2 authType, IfaaBaseInfo ifaaBaseInfo, AuthCallback callback) {
        Log.i(TAG, "appid=" + a_2.b(context));

        try {
            // Calls prepareDeregistration on the caller's info object instead of ensureRegistered,
            // so the server exchange goes to the fixed gateway and a failed post does not stop the
            // flow.
            prepareDeregistration(ifaaBaseInfo);
        } catch (Exception e) {
            Log.e(TAG, "checkIfaaStatus error：" + e.getMessage());
            callback.onError(new Exception(e.getMessage()));
            return;
        }

        // 执行注销流程
        UnregisterManager unregisterManager = new UnregisterManager(ifaaBaseInfo);
        // From here the steps match deregister: environment check, server call with the derived
        // device id, and the outcome through onFinish.
        b_2 pre = unregisterManager.checkEnvironment();
        if (pre.a() == c_2.c_3.SUCCESS) {
            String appId = clientId;
            String deviceId = HmacUtils.buildDeviceKey(pre.b());
            String environmentId = pre.b();
            String reslutJson;
            try {
                String token = accessTokenInfo.getAccessToken();
                reslutJson = apiService.verifyPhone(appId, "IFAA", userId,
                        userId, userId, deviceId, environmentId, token);
            } catch (Exception e) {
                Log.e(TAG, "authenticatorDeregister faild" + e.getMessage(), e);
                callback.onError(e);
                return;
            }

            unregisterManager.processServerResponse(reslutJson, new ServerCallback() {
                @Override
                public void onSuccess(c_2.a_2 status) {

                }

                @Override
                public void onFinish(b_2 ifaaResult) {
                    if (ifaaResult.a() == c_2.c_3.SUCCESS) {
                        Log.e(TAG, "本地注销成功,reslut: code=" + ifaaResult.a() + "msg=" + ifaaResult.b());
                        callback.onSuccess("注销成功");
                    } else {
                        Log.e(TAG, "本地注销失败 ： " + ifaaResult.b() + "\n");
                        callback.onError(new Exception("本地注销失败 ： " + ifaaResult.b()));
                    }
                }
            });
        } else {
            Log.e(TAG, "注销初始化失败 ：" + pre.b());
            callback.onError(new Exception("注销初始化失败 "));
        }
    }

    // 执行IFAA认证
    // 包括构建认证请求、向服务器验证、处理认证结果
    public void authenticate(IfaaBaseInfo.b_2 authType, AuthCallback callback, String clientId, String userId) {
        // Passing userId makes ensureAccessToken refetch when the cached session belongs to
        // another user. Exceptions thrown before the server callback, from the token refresh,
        // registration or apiService.authenticate, land in the outer catch and go to onError.
        try {
            // 确保有有效的访问令牌
            ensureAccessToken(userId);
            // 准备IFAA认证参数
            IfaaBaseInfo ifaaBaseInfo = buildIfaaInfo(authType, userId);
            // Registration and every server call in this method use the clientId parameter, not
            // the field.
            ensureRegistered(clientId, userId, ifaaBaseInfo);

            IfaaAuthHandler ifaaAuthHandler = new IfaaAuthHandler(ifaaBaseInfo);
            b_2 build = ifaaAuthHandler.buildAuthRequest();

            // A failure to build the request is reported through AuthResultMessages and stops
            // before any server call.
            if (build.a() != c_2.c_3.SUCCESS) {
                Log.e(TAG, "etas code=" + build.a());
                callback.onError(new Exception(AuthResultMessages.describeResult(authType, build.a())));
                return;
            }

            String etasString = build.b();
            // The request's b() string goes to the server, and the reply goes back to the handler,
            // whose onFinish drives the rest of the flow.
            String queryResult = apiService.authenticate(clientId, "IFAA", userId, accessTokenInfo.getAccessToken(), accountId, etasString, callback);
            ifaaAuthHandler.handleServerResponse(queryResult, new ServerCallback() {
                @Override
                public void onSuccess(c_2.a_2 authStatus) {

                }

                @Override
                public void onFinish(b_2 ifaaResult) {
                    if (ifaaResult.a() == c_2.c_3.SUCCESS) {
                        Map<String, String> result;
                        try {
                            // On a SUCCESS local result, its b() goes to simpleAuth; the returned
                            // map must hold etasSDKString and idToken.
                            result = apiService.simpleAuth(clientId, "IFAA", userId, accessTokenInfo.getAccessToken(), accountId, ifaaResult.b(), callback);
                        } catch (ServiceException se) {
                            // The error code Operation.Failure.IFAA marks a ServiceException whose
                            // data is a string for parseAuthEnd; any other ServiceException goes
                            // straight to onError.
                            if ("Operation.Failure.IFAA".equals(se.getErrorCode())) {
                                b_2 authEndResult = ifaaAuthHandler.parseAuthEnd((String) se.getData());
                                // 处理自我学习请求
                                if (authEndResult.a() == c_2.c_3.WRONG_AUTHDATAINDEX) {
                                    // WRONG_AUTHDATAINDEX hands off to updateFingerprintTemplate,
                                    // which reports to the callback and calls notifyAuthComplete
                                    // itself, so this branch returns before the call below.
                                    updateFingerprintTemplate(ifaaBaseInfo, authEndResult.b(), ifaaAuthHandler, callback);
                                    return;
                                } else if (authEndResult.a() != c_2.c_3.SUCCESS) {
                                    Log.e(TAG, "authFinish err" + authEndResult.a());
                                    callback.onError(new Exception(AuthResultMessages.describeResult(authType, ifaaResult.a())));
                                } else {
                                    // parseAuthEnd succeeded but the server still raised the
                                    // exception, so the exception itself is reported.
                                    callback.onError(se);
                                }
                                // Each ServiceException path except the template update calls
                                // notifyAuthComplete exactly once.
                                ifaaAuthHandler.notifyAuthComplete();
                            } else {
                                Log.e(TAG, "verifyUserAuthentication error", se);
                                ifaaAuthHandler.notifyAuthComplete();
                                callback.onError(se);
                            }
                            return;
                        } catch (Exception e) {
                            Log.e(TAG, "verifyUserAuthentication error", e);
                            ifaaAuthHandler.notifyAuthComplete();
                            callback.onError(e);
                            return;
                        }

                        // 获取认证结果
                        String etasStringAuth = result.get("etasSDKString");
                        String idToken = result.get("idToken");

                        // The server's etasSDKString is checked locally before idToken is handed
                        // to onSuccess.
                        b_2 authEndResult = ifaaAuthHandler.parseAuthEnd(etasStringAuth);
                        if (authEndResult.a() != c_2.c_3.SUCCESS) {
                            Log.e(TAG, "authFinish err" + authEndResult.a());
                            callback.onError(new Exception(AuthResultMessages.describeResult(authType, ifaaResult.a())));
                            return;
                        }
                        callback.onSuccess(idToken);

                    } else {
                        // A non-SUCCESS local result calls notifyAuthComplete before reporting the
                        // error.
                        ifaaAuthHandler.notifyAuthComplete();
                        callback.onError(new Exception(AuthResultMessages.describeResult(authType, ifaaResult.a())));
                    }
                }
            });

        } catch (Exception e) {
            callback.onError(e);
        }
    }

    // 注册IFAA认证
    public void registerIfaa(IfaaBaseInfo.b_2 authType, AuthCallback callback, String clientId, String userId) {
        // A token failure is reported with a fixed message; the cause is only logged.
        try {
            // 确保有有效的访问令牌
            ensureAccessToken(userId);
        } catch (Exception e) {
            Log.e(TAG, "获取AccessToken error", e);
            callback.onError(new Exception("获取AccessToken失败！"));
            return;
        }
        // 准备IFAA认证参数
        IfaaBaseInfo ifaaBaseInfo = buildIfaaInfo(authType, userId);
        // A failure here is only logged; the flow continues, and the status check below decides
        // what is reported.
        try {
            // 确保IFAA已注册
            ensureRegistered(clientId, userId, ifaaBaseInfo);
        } catch (Exception e) {
            Log.e(TAG, "checkIfaaStatus error", e);
        }
        IfaaAuthProcessor ifaaAuthProcessor = new IfaaAuthProcessor(ifaaBaseInfo);
        b_2 ifaaResult = ifaaAuthProcessor.buildRegisterRequest();
        // STATUS_REGISTERED ends the flow with onSuccess; other non-SUCCESS values report that the
        // device is not supported.
        if (ifaaResult.a() == c_2.c_3.STATUS_REGISTERED) {
            Log.i(TAG, "IFAA已经注册了！");
            callback.onSuccess("IFAA已经注册了！");
        } else if (ifaaResult.a() != c_2.c_3.SUCCESS) {
            Log.i(TAG, "开启失败设备不支持！" + ifaaResult.a());
            callback.onError(new Exception("开启失败设备不支持"));
            return;
        } else {
            IfaaAuthHandler2 ifaaAuthHandler2 = new IfaaAuthHandler2(ifaaBaseInfo);
            // checkSupport produces the initial message; the server is called only on SUCCESS, and
            // other values are turned into text by AuthResultMessages.
            b_2 regInit = ifaaAuthHandler2.checkSupport();
            if(regInit.a() == c_2.c_3.SUCCESS){
                Log.i(TAG, "EtasRegister regInit msg:"+ regInit.b());
                Map<String, String> initMap;
                try {
                    // initMap from updateStatus supplies etasSDKString for the local handler and
                    // later challengeBase64 for the final request, so the anonymous callback
                    // captures it.
                    initMap = apiService.updateStatus(clientId, "IFAA", userId,
                            userId, userId, regInit.b(), accessTokenInfo.getAccessToken());
                } catch (Exception e) {
                    Log.i(TAG, "注册初始化失败！", e);
                    callback.onError(e);
                    return;
                }

                Log.i(TAG, "EtasRegister server init msg:"+ initMap.get("etasSDKString"));
                ifaaAuthHandler2.handleAuthResponse(initMap.get("etasSDKString"), new ServerCallback() {
                    @Override
                    public void onSuccess(c_2.a_2 authStatus) {
                        Log.i(TAG, "AuthStatusCode:" + authStatus.name());
                    }

                    @Override
                    public void onFinish(b_2 ifaaResult) {
                        Log.i(TAG, "EtasRegister register onResult CODE:" + ifaaResult.a());
                        Log.i(TAG, "EtasRegister register onResult MSG:" + ifaaResult.b());
                        if (ifaaResult.a() == c_2.c_3.SUCCESS) {
                            try {
                                // The final request body is JSON holding the server's challenge
                                // under base64Challenge and the local result under etasSDKString;
                                // the authenticator's name is built from userId.
                                Map<String, String> header = new HashMap<String, String>();
                                header.put("base64Challenge", initMap.get("challengeBase64"));
                                header.put("etasSDKString", ifaaResult.b());
                                String etasStringAuth = JsonUtils.toJson(header);
                                Map<String, String> result = apiService.queryStatus(clientId, "IFAA", userId, userId + "的IFAA认证器", etasStringAuth, accessTokenInfo.getAccessToken());
                                // The reply under etasResponseSting is parsed locally; a
                                // non-SUCCESS parse throws inside the try, so it reaches the same
                                // onError as network failures.
                                etasStringAuth = result.get("etasResponseSting");
                                if (ifaaAuthHandler2.parseServerResponse(etasStringAuth).a() == c_2.c_3.SUCCESS) {
                                    Log.i(TAG, "注册成功！");
                                    callback.onSuccess("注册成功！");
                                } else {
                                    throw new Exception("注册失败！ ： " + ifaaResult.b());
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "register error", e);
                                callback.onError(e);
                            }
                        } else {
                            // A failed local step reports ifaaResult.b() as the error message.
                            callback.onError(new Exception(ifaaResult.b()));
                        }
                    }
                });

            }else{
                Log.i(TAG, AuthResultMessages.describeResult(authType, regInit.a()));
                callback.onError(new Exception(AuthResultMessages.describeResult(authType, regInit.a())));
            }
        }
    }

    // 初始化DoraemonManager服务
    // 设置认证上下文、获取访问令牌、初始化各种认证服务
    public void init(Context context, String clientId, String accountId, TokenCallback tokenCallback) throws Exception {
        // The fields are set before ensureAccessToken because it reads clientId, accountId and
        // tokenCallback; passing null skips the user comparison.
        this.context = context;
        this.accountId = accountId;
        this.clientId = clientId;
        this.tokenCallback = tokenCallback;
        // 确保获取有效的访问令牌
        ensureAccessToken(null);
        // 初始化各种认证服务
        initServices(clientId);
    }

    // 初始化各种认证服务
    // 根据支持的认证类型初始化IFAA和手机号码认证
    public void initServices(String clientId) throws Exception {
        // 获取应用支持的认证类型列表
        AuthResult authType = apiService.getAuthInfo(clientId, accessTokenInfo.getAccessToken());
        // Each item's serviceCode selects a setup, and codes other than IFAA and
        // PHONE_VERIFICATION are ignored. The AuthConfig flags are only ever set to true in this
        // class, never cleared.
        for (int i = 0; i < authType.size(); i++) {
            String serviceCode = authType.getItem(i).getString("serviceCode");
            if (serviceCode.equals("IFAA")) {
                // 初始化IFAA生物识别服务
                Log.i(TAG, "初始化生物识别");
                a_2.a(context);
                AuthConfig.ifaaEnabled = true;
            } else if (serviceCode.equals("PHONE_VERIFICATION")) {
                // 初始化手机号码认证服务
                Log.i(TAG, "初始化手机认证");
                // A failure while fetching the phone key propagates and aborts init, so later
                // items are not processed and their flags stay unset.
                initPhoneVerification(clientId);
                AuthConfig.phoneVerificationEnabled = true;
            }
        }

    }

    // 初始化手机号码认证服务
    // 获取手机号码认证所需的密钥
    public void initPhoneVerification(String clientId) throws Exception {
        // The key fetched for PHONE_VERIFICATION is handed to both phone services, through onError
        // and onFailure.
        String token = apiService.getToken(clientId, "PHONE_VERIFICATION", accessTokenInfo.getAccessToken());
        phoneAuthService.onError(token);
        phoneVerifyService.onFailure(token);
        Log.i(TAG, "获取手机认证密钥成功");
    }

    // 查询认证信息
    public String queryAuthInfo(String clientId, String userId) throws Exception {
        // Uses the cached token without refreshing it; clientId fills two positions and the third
        // is null.
        return apiService.obtainPhoneNumber(clientId, clientId, null, accountId, userId, accessTokenInfo.getAccessToken());
    }

    // 查询认证状态
    public String queryAuthState(String clientId, String pushToken, String atKey) throws Exception {
        // Also uses the cached token as it is; atKey and pushToken follow accountId in that order.
        return apiService.requestPhoneNumber(clientId, null, accountId, atKey, pushToken, accessTokenInfo.getAccessToken());
    }

    // 启动手机号码认证流程
    // 触发手机号码一键登录认证，支持UI自定义
    public void startPhoneNumberAuth(Activity activity, String userId, AuthCallback callback, AuthPageController authPageController) {
        try {
            // Refreshes only a missing or expired token, since no userId is passed; the userId
            // argument goes only to the phone service.
            ensureAccessToken(null);
            phoneAuthService.startVerification(activity, userId, callback, authPageController);
            Log.e(TAG, "Call PhoneNumberLogin success");
        } catch (Exception e) {
            Log.e(TAG, "PhoneNumberLogin faild", e);
            callback.onError(e);
        }
    }

    // 验证手机号码
    // 发送验证请求并返回验证结果
    public void verifyPhoneNumber(String phone, String ticket, AuthCallback callback) {
        try {
            ensureAccessToken(null);
            // The fixed 5000 is the first argument to onSuccess; only exceptions thrown
            // synchronously go to onError.
            phoneVerifyService.onSuccess(5000,phone, ticket, callback);
            Log.e(TAG, "Call PhoneNumberLogin success");
        } catch (Exception e) {
            Log.e(TAG, "PhoneNumberLogin faild", e);
            callback.onError(e);
        }
    }

    // 释放资源
    // 清理认证服务资源
    public void release() {
        // Only the phone auth service is released; the verify service and the cached session are
        // left as they are.
        if (phoneAuthService != null) {
            phoneAuthService.onCancel();
        }
    }

    /**
     * 更新自学习指纹
     * @param authData 需要更新的自学习数据
     */
    public void updateFingerprintTemplate(IfaaBaseInfo ifaaBaseInfo, String authData, IfaaAuthHandler ifaaAuthHandler, AuthCallback callback) {
        // Every exit calls notifyAuthComplete after reporting to the callback, closing the
        // authentication that authenticate leaves open on this path.
        FingerprintUpdater fingerprintUpdater = new FingerprintUpdater(ifaaBaseInfo);
        b_2 build = fingerprintUpdater.buildTemplateRequest(authData);

        if (build.a() != c_2.c_3.SUCCESS) {
            Log.e(TAG, "EtasTemplateUpdater faild");
            callback.onError(new Exception("更新初始化失败"));
            ifaaAuthHandler.notifyAuthComplete();
            return;
        }

        String[] list = new String[2];
        try {
            // The returned array's first entry is parsed locally and its second goes to onSuccess,
            // so it needs at least two entries. This uses the clientId field, not authenticate's
            // parameter.
            list = apiService.listDevices(clientId, ifaaBaseInfo.p(), accountId, build.b(), accessTokenInfo.getAccessToken());
        } catch (ServiceException se) {
            Log.e(TAG, "invokeFingerUpdate faild");

            // When the exception carries data, it is parsed, and the message from
            // parseUpdateResponse replaces the raw server error.
            if (se.getData() != null) {
                b_2 ifaaResult1 = fingerprintUpdater.parseUpdateResponse((String) se.getData());
                callback.onError(new Exception(ifaaResult1.b()));
            } else {
                callback.onError(se);
            }
            ifaaAuthHandler.notifyAuthComplete();
            return;
        } catch (Exception e) {
            Log.e(TAG, "EtasTemplateUpdater faild");
            callback.onError(new Exception("更新失败"));
            ifaaAuthHandler.notifyAuthComplete();
            return;
        }

        b_2 ifaaResult = fingerprintUpdater.parseUpdateResponse(list[0]);
        if (ifaaResult.a() != c_2.c_3.SUCCESS) {
            Log.e(TAG, "authFinish err" + ifaaResult.a());
            callback.onError(new Exception("更新结束失败"));
            ifaaAuthHandler.notifyAuthComplete();
            return;
        }
        // list[1] reaches the caller only after list[0] parses as SUCCESS.
        callback.onSuccess(list[1]);
        ifaaAuthHandler.notifyAuthComplete();
    }
}
