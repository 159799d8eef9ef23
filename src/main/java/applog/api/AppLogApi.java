/*
 * Declares the full contract of an AppLog instance: lifecycle and status queries, identity and
 * session values, header and request parameters, event sending, callbacks, and view and page
 * tracking. The AppLog facade forwards most of these methods to its default instance. Members such
 * as isEnabled, setContext, addInterceptor, setRetryCount, getRetryCount, getEventManager,
 * getDataHandler, setIgnoredUrls, clearData and getUserUniqueId have no facade method. They are
 * reachable only through an instance object, for example one returned by
 * AppLogInstances.getInstance. Annotations mark which returns and parameters may be null.
 */
package applog.api;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.bytedance.applog.oneid.IDBindCallback;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import annotation.Experimental;
import annotation.Internal;
import annotation.NonNull;
import annotation.Nullable;
import config.DataConfig;
import config.RemoteConfig;
import core.DataHandler;
import core.Encryptor;
import core.EventManager;
import core.Interceptor;
import encrypt.EncryptConfig;
import info.ConfigInfo;
import doraemon.callback.ResultCallback;
import request.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

public interface AppLogApi {

    void start();

    void stop();

    boolean isStarted();

    boolean isSdkReady();

    boolean isReady();

    boolean isRunning();

    /**
     * Has no counterpart in the AppLog facade.
     */
    boolean isEnabled();

    @NonNull
    String getAppId();

    Context getContext();

    @Nullable
    InitConfig getAppConfig();

    @Deprecated
    boolean isInitialized();

    @NonNull
    String getAppName();

    @NonNull
    String getAppKey();

    /**
     * For the default instance, the AppLog static methods call this only after their guard and
     * app-name default have run, so the config arrives with a non-empty app name.
     */
    void initWithContext(@NonNull Context context, @NonNull InitConfig initConfig);

    void startWithActivity(@NonNull Context context, @NonNull InitConfig initConfig, Activity activity);

    /**
     * Not exposed by the facade; resetContext is the context setter that AppLog forwards.
     */
    void setContext(@NonNull Context context);

    @Deprecated
    void sendLogEvent(@NonNull String key, @Nullable JSONObject jsonObject);

    void logEvent(@NonNull String key, @Nullable JSONObject jsonObject);

    void bindActivity(Activity activity);

    void onActivityEvent(Activity activity, JSONObject extraData);

    @Deprecated
    void setEncryptor(@NonNull Encryptor encryptor);

    @Deprecated
    @Nullable
    Encryptor getEncryptor();

    EncryptConfig getEncryptConfig();

    boolean isEncryptEnabled();

    void setIgnoredActivities(Class<?>... activitys);

    void setIgnoredClasses(Class<?>... classes);

    boolean isIgnoredClass(Class<?> clazz);

    @Deprecated
    void registerListeners(LogCallback logListener, ConfigListener configListener);

    void addLogListener(LogCallback logListener);

    void removeListener(LogCallback logListener);

    @Deprecated
    void addLogListeners(LogCallback logListener, ConfigListener configListener);

    void addLogCallback(DataCallback logCallback);

    void addDataCallback(DataCallback logCallback);

    /**
     * Marked internal; addActionCallback is the non-internal way to register an action callback.
     */
    @Internal
    void setActionCallback(@Nullable ActionCallback actionCallback);

    void addActionCallback(@Nullable ActionCallback actionCallback);

    /**
     * Interceptors can be added only through an instance, since the facade has no such method.
     */
    void addInterceptor(Interceptor interceptor);

    /**
     * Paired with getRetryCount; neither is forwarded by the facade.
     */
    void setRetryCount(int count);

    void setPlugin(ResultCallback plugin);

    /**
     * Has no facade counterpart; AppLog exposes only setPlugin.
     */
    ResultCallback getPluginInfo();

    @Deprecated
    void setConfigCallback(ConfigCallback callback);

    @Deprecated
    ConfigCallback getConfigCallback();

    @NonNull
    ConfigInfo getConfig();

    @Deprecated
    void requestConfig(JSONObject params, RequestCallback callback);

    @Deprecated
    void requestAppConfig(JSONObject params, RequestCallback callback);

    RemoteConfig getRemoteConfig(@NonNull String hostAppId);

    @Nullable
    String getAnonymousId();

    /**
     * Receives the facade's setSessionTimeout argument unchanged.
     */
    void setSessionTimeout(long milliseconds);

    @Deprecated
    @NonNull
    String getInstallId();

    @Deprecated
    String getSessionId();

    void setSessionId(@NonNull String sessionId);

    @Nullable
    SessionInfo getSessionInfo();

    void setSessionListener(SessionInfo sessionListener);

    void onActivityReset();

    void setParams(ParamsProvider paramsProvider);

    @Deprecated
    Map<String, String> getParams();

    void setHeader(JSONObject headers);

    @NonNull
    JSONObject getHeader();

    void setCustomHeaders(Map<String, String> customHeaders);

    @Nullable
    ParamsProvider getParamsProvider();

    @Deprecated
    void initWithParams(Context context, Map<String, String> params, boolean autoActive,
                        ParamsCallback paramsCallback);

    @Deprecated
    String getUtmParams(Context context, String uc, boolean sdk, ParamsCallback paramsCallback);

    void setHeaderData(JSONObject headerData);

    void setHeaderContext(@NonNull Context headerContext);

    @Deprecated
    void setParamsProvider(HeaderProvider headerProvider);

    void setCrashEnabled(boolean enableCrash);

    void setUrlList(List<String> hostList, boolean reset);

    /**
     * The array is passed as given; the facade does not expose this method.
     */
    void setIgnoredUrls(String[] urlList);

    @Deprecated
    void setLogEnabled(boolean enable);

    void resetContext(@NonNull Context context);

    /**
     * May return null, so callers must check the result before using the handler.
     */
    @Nullable
    DataHandler getDataHandler();

    void setChannel(@NonNull String channel);

    @NonNull
    String getChannel();

    /**
     * Carries no nullability annotation here, though the facade marks the same value nullable;
     * getDeviceIdSafe is annotated non-null.
     */
    String getDeviceId();

    @NonNull
    String getDeviceIdSafe();

    @NonNull
    String getDeviceIdKey();

    boolean isPrivacyMode();

    boolean isPrivacyEnabled();

    void sendEvent(String eventName, JSONObject params);

    void sendEventWithTag(String eventName, JSONObject params, String tag);

    void sendBundleEvent(@NonNull String eventName, @Nullable Bundle params);

    void sendEventDelayed(@NonNull String eventName, @Nullable JSONObject jsonObject, int delay);

    void sendBundleEventDelayed(@NonNull String eventName, @Nullable Bundle params, int delay);

    /**
     * The event manager is reachable only through an instance, not through the facade.
     */
    EventManager getEventManager();

    void addEventCallback(EventListener listener);

    void addPreCallback(EventListener listener);

    void addEventSink(EventSink sink);

    void removeEventSink(EventSink sink);

    void setDataListener(DataConfig listener);

    DataConfig getDataListener();

    void clearCache();

    /**
     * The facade exposes clearCache but not this method.
     */
    void clearData();

    void setChannelName(@NonNull String channelName);

    void setDefaultDisable(boolean disable);

    void setUserId(Long userId);

    @Deprecated
    void setAccount(Account account);

    void setUserIdentity(@Nullable String key, @Nullable String value);

    void setUserUniqueId(String uniqueId);

    /**
     * Read side of setUserUniqueId, available only on an instance.
     */
    String getUserUniqueId();

    void setAppUserInfo(JSONObject customUserInfo);

    void setUserInfo(Object user);

    void setAutoTrack(boolean auto);

    void setTrackingTag(String tag);

    void setDeviceToken(String token);

    void setVersionName(@NonNull String versionName);

    @NonNull
    String getVersionName();

    @NonNull
    String getAppVersion();

    @NonNull
    String getOsVersion();

    @NonNull
    String getBaseUrl();

    void setUriPrefix(@Nullable String uriPrefix);

    void setDeviceName(String deviceName);

    @Deprecated
    @Nullable
    JSONObject getLaunchInfo();

    int getRetryCount();

    void setUserToken(@NonNull String token);

    void setExtraParam(@NonNull String groupId, @NonNull String param);

    void setUserProfile(JSONObject userProfile);

    void setCustomValue(String key, Object value);

    <T> T getValueAs(String name, T defValue, Class<T> cls);

    /**
     * Untyped lookup; unlike getValueAs, it takes no Class, and the result may be null.
     */
    @Nullable
    <T> T getValueOr(String name, T defValue);

    void setDataTag(Object object, String tag);

    void bindViewTag(View view, String tag);

    void trackDialog(Dialog dialog, String pageName);

    void trackView(View view);

    void ignoreView(View view);

    boolean isViewTracked(View view);

    void setViewData(View view, JSONObject object);

    void setViewLabel(@NonNull View view, @NonNull String label);

    void setViewName(@NonNull View view, @NonNull String name);

    void setPageInfo(Object key, JSONObject data);

    void setViewInfo(View view, JSONObject data);

    JSONObject getViewInfo(View view);

    void setAbConfig(JSONObject jsonObject);

    /**
     * AppLog.setActivityInfo passes its int argument here unchanged.
     */
    void setActivityInfo(@NonNull Activity activity, int orientation);

    void bindIdentity(Map<String, String> map, IDBindCallback callback);

    void setCustomParams(HashMap<String, Object> params);

    void setLocation(float latitude, float longitude, String coordinateType);

    void setHostUrl(@NonNull String h5Host);

    void setServerUrl(String httpsUrl);

    void setCustomHeader(JSONObject obj);

    /**
     * Implementations may throw these reflection and JSON exceptions, and the facade passes them
     * on to its callers.
     */
    void handleDeepLink(Uri uri) throws IllegalAccessException,
                                        InstantiationException,
                                        NoSuchMethodException,
                                        InvocationTargetException,
                                        JSONException;

    void setDebugMode(boolean online, String did);

    /**
     * Both flush methods are experimental and are forwarded by the facade as they are.
     */
    @Experimental
    void flush();

    @Experimental
    void flushNow();

    /**
     * The period arrives as an int, while the task's own setInterval takes a long.
     */
    void addPeriodicTask(int durationSec, PeriodicTask task);

}
