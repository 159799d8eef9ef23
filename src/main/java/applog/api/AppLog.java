/*
 * Exposes the operations of one default AppLogApi instance as static methods, so callers need no
 * instance reference. The instance is built once, when the class is first loaded, and nearly every
 * method passes its arguments and return value straight to and from it. Initialization goes
 * through initWithContext or startWithActivity. Both share the static initialized flag under a
 * lock on the class, and both return early when Util.logIfInitialized reports the flag set. Debug
 * logging is the one setting handled outside the instance.
 */
package applog.api;

import android.accounts.Account;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import core.AppLogImpl;
import core.Encryptor;
import core.Util;
import encrypt.EncryptConfig;
import info.ConfigInfo;
import log.Logger;
import doraemon.callback.ResultCallback;
import request.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static facade over the default {@link AppLogApi} instance.
 */
public final class AppLog {

    /**
     * Built by createDefault during class initialization; every forwarding method below reaches
     * this same object, and the final field cannot be reassigned.
     */
    public static final AppLogApi instance = createDefault();

    /**
     * Returns a new AppLogImpl on each call, so calling it directly gives a separate object that
     * the static methods of this class never use.
     */
    public static AppLogApi createDefault() {
        return new AppLogImpl();
    }

    /**
     * Returns the same object as the public instance field.
     */
    public static AppLogApi getInstance() {
        return instance;
    }

    /**
     * Checked and set by initWithContext and startWithActivity. It is volatile so reads outside
     * the synchronized blocks see the latest value, and this class writes it only inside those
     * blocks.
     */
    public static volatile boolean initialized = false;

    /**
     * Defaults an empty app name and then hands the context and config to the default instance.
     * The caller's config object is itself modified, not copied.
     */
    public static void initWithContext(@NonNull Context context, @NonNull InitConfig config) {
        synchronized(AppLog.class) {
            // Only the first call may initialize the default instance
            if (Util.logIfInitialized(initialized, "Default AppLog is initialized, please create another instance by `AppLog.newInstance()`")) return;
            // Set inside the lock before delegating, so a concurrent call that was waiting on the
            // lock finds it set.
            initialized = true;
            // TextUtils.isEmpty is true for null and for a zero-length name, so a config with app
            // name "" goes on with "applog_stats", while a name such as "shop" is left as it is.
            if (TextUtils.isEmpty(config.getAppName())) config.setAppName("applog_stats");
            instance.initWithContext(context, config);
        }
    }

    /**
     * Uses the same guard and app-name default as initWithContext but delegates to
     * startWithActivity with the activity. Because both methods check and set one flag, whichever
     * runs first leaves the flag set for the other.
     */
    public static void startWithActivity(@NonNull Context context, @NonNull InitConfig config, Activity activity) {
        synchronized(AppLog.class) {
            if (Util.logIfInitialized(initialized, "Default AppLog is initialized, please create another instance by `new AppLogInstance()`")) return;
            initialized = true;
            if (TextUtils.isEmpty(config.getAppName())) config.setAppName("applog_stats");
            instance.startWithActivity(context, config, activity);
        }
    }

    /**
     * The annotation allows the instance to report no config, so callers must handle null.
     */
    @Nullable
    public static InitConfig getAppConfig() {
        return instance.getAppConfig();
    }

    public static void start() {
        instance.start();
    }

    public static void stop() {
        instance.stop();
    }

    @NonNull
    public static ConfigInfo getConfig() {
        return instance.getConfig();
    }

    /**
     * The method returns nothing, so any result of the query can reach the caller only through the
     * callback.
     */
    @Deprecated
    public static void requestConfig(JSONObject query, RequestCallback callback) {
        instance.requestConfig(query, callback);
    }

    @Deprecated
    public static void requestAppConfig(JSONObject query, RequestCallback callback) {
        instance.requestAppConfig(query, callback);
    }

    /**
     * Registration is forwarded as is; nothing here checks for a callback that was already added.
     */
    public static void addDataCallback(DataCallback callback) {
        instance.addDataCallback(callback);
    }

    public static void addLogCallback(DataCallback callback) {
        instance.addLogCallback(callback);
    }

    public static void addLogListener(LogCallback listener) {
        instance.addLogListener(listener);
    }

    @Deprecated
    public static void registerListeners(LogCallback logListener, ConfigListener configListener) {
        instance.registerListeners(logListener, configListener);
    }

    @Deprecated
    public static void addLogListeners(LogCallback logListener, ConfigListener configListener) {
        instance.addLogListeners(logListener, configListener);
    }

    /**
     * Only LogCallback has a removal method in this class; data, action and event callbacks added
     * through it cannot be removed here.
     */
    public static void removeListener(LogCallback listener) {
        instance.removeListener(listener);
    }

    /**
     * Accepts null and forwards it unchanged, unlike addActionCallback, which is not marked
     * internal.
     */
    @Internal
    public static void setActionCallback(@Nullable ActionCallback callback) {
        instance.setActionCallback(callback);
    }

    public static void addActionCallback(@Nullable ActionCallback callback) {
        instance.addActionCallback(callback);
    }

    @Experimental
    public static void flushNow() {
        instance.flushNow();
    }

    @Experimental
    public static void flush() {
        instance.flush();
    }

    public static void setDataListener(DataConfig dataListener) {
        instance.setDataListener(dataListener);
    }

    /**
     * Forwards the int period and the task unchanged; PeriodicTask.setInterval takes a long, so
     * any conversion happens in the instance.
     */
    public static void addPeriodicTask(int durationSec, PeriodicTask task) {
        instance.addPeriodicTask(durationSec, task);
    }

    public static void onActivityEvent(Activity activity, JSONObject obj) {
        instance.onActivityEvent(activity, obj);
    }

    public static void bindActivity(Activity activity) {
        instance.bindActivity(activity);
    }

    /**
     * The JSON parameters object is forwarded without copying or validation; sendEventWithTag adds
     * only the extra tag argument.
     */
    public static void sendEvent(String eventName, JSONObject obj) {
        instance.sendEvent(eventName, obj);
    }

    public static void sendEventWithTag(String eventName, JSONObject obj,
                                        String tag) {
        instance.sendEventWithTag(eventName, obj, tag);
    }

    public static void sendEventDelayed(@NonNull String eventName,
                                        @Nullable JSONObject obj, int delayMs) {
        // The delay is forwarded as given, with no range check in this method, so zero or negative
        // values reach the instance as they are.
        instance.sendEventDelayed(eventName, obj, delayMs);
    }

    /**
     * Takes an Android Bundle instead of a JSONObject; the Bundle and its delayed variant below
     * both accept null parameters.
     */
    public static void sendBundleEvent(@NonNull String eventName, @Nullable Bundle params) {
        instance.sendBundleEvent(eventName, params);
    }

    public static void sendBundleEventDelayed(@NonNull String eventName, @Nullable Bundle params, int delayMs) {
        instance.sendBundleEventDelayed(eventName, params, delayMs);
    }

    public static void addEventCallback(EventListener callback) {
        instance.addEventCallback(callback);
    }

    public static void addPreCallback(EventListener callback) {
        instance.addPreCallback(callback);
    }

    public static void addEventSink(EventSink sink) {
        instance.addEventSink(sink);
    }

    /**
     * Paired with addEventSink: removing needs the same sink object that was added.
     */
    public static void removeEventSink(EventSink sink) {
        instance.removeEventSink(sink);
    }

    public static void logEvent(@NonNull String eventName, @Nullable JSONObject jsonObj) {
        instance.logEvent(eventName, jsonObj);
    }

    /**
     * Takes the same arguments as logEvent and forwards them to the instance's own sendLogEvent.
     */
    @Deprecated
    public static void sendLogEvent(@NonNull String eventName, @Nullable JSONObject obj) {
        instance.sendLogEvent(eventName, obj);
    }

    public static void setPageInfo(Object object, JSONObject params) {
        instance.setPageInfo(object, params);
    }

    public static void setLocation(float latitude, float longitude , String coordinateType){
        instance.setLocation(latitude, longitude, coordinateType);
    }

    public static void trackDialog(Dialog dialog, String name) {
        instance.trackDialog(dialog, name);
    }

    public static void bindViewTag(View view, String id) {
        instance.bindViewTag(view, id);
    }

    public static void setDataTag(Object object, String id) {
        instance.setDataTag(object, id);
    }

    public static void setActivityInfo(@NonNull Activity activity , int nativeHashCode) {
        instance.setActivityInfo(activity, nativeHashCode);
    }

    /**
     * The five checked exceptions come from the interface method and pass to the caller unchanged,
     * so callers must catch or declare them.
     */
    public static void handleDeepLink(Uri uri) throws IllegalAccessException,
                                                                InstantiationException,
                                                                NoSuchMethodException,
                                                                InvocationTargetException,
                                                                JSONException {
        instance.handleDeepLink(uri);
    }

    /**
     * Unlike the other settings, this one calls the static Logger instead of the default instance,
     * so it is not tied to that instance.
     */
    public static void setDebugEnabled(boolean enable) {
        Logger.setEnabled(enable);
    }

    public static void setDebugMode(boolean online, String did) {
        instance.setDebugMode(online, did);
    }

    @Deprecated
    public static void setLogEnabled(boolean enable) {
        instance.setLogEnabled(enable);
    }

    @Deprecated
    public static void setEncryptor(@NonNull Encryptor encryptor) {
        instance.setEncryptor(encryptor);
    }

    @Deprecated
    @Nullable
    public static Encryptor getEncryptor() {
        // The annotation allows null, so callers must handle the case where no encryptor is
        // returned.
        return instance.getEncryptor();
    }

    public static EncryptConfig getEncryptConfig() {
        return instance.getEncryptConfig();
    }

    public static boolean isEncryptEnabled() {
        return instance.isEncryptEnabled();
    }

    public static void setPlugin(ResultCallback callback) {
        instance.setPlugin(callback);
    }


    public static boolean isStarted() {
        return instance.isStarted();
    }

    public static boolean isSdkReady() {
        return instance.isSdkReady();
    }

    /**
     * Returns the instance's own answer, not the static initialized flag that initWithContext and
     * startWithActivity set.
     */
    @Deprecated
    public static boolean isInitialized() {
        return instance.isInitialized();
    }

    public static void setParams(ParamsProvider customer) {
        instance.setParams(customer);
    }

    /**
     * Takes a HeaderProvider, a different type from the ParamsProvider that setParams accepts.
     */
    @Deprecated
    public static void setParamsProvider(HeaderProvider customer) {
        instance.setParamsProvider(customer);
    }

    @Deprecated
    public static void setConfigCallback(ConfigCallback callback) {
        instance.setConfigCallback(callback);
    }

    @Deprecated
    public static ConfigCallback getConfigCallback() {
        return instance.getConfigCallback();
    }

    @NonNull
    public static String getBaseUrl() {
        return instance.getBaseUrl();
    }

    @Deprecated
    @NonNull
    public static String getInstallId() {
        return instance.getInstallId();
    }

    @Deprecated
    public static Map<String,String> getParams() {
        return instance.getParams();
    }

    public static void setHeader(JSONObject object) {
        instance.setHeader(object);
    }

    @NonNull
    public static JSONObject getHeader() {
        // Annotated non-null, so callers may read the returned header without a null check.
        return instance.getHeader();
    }

    @Deprecated
    @Nullable
    public static JSONObject getLaunchInfo() {
        return instance.getLaunchInfo();
    }

    public static void setHeaderContext(@NonNull Context context) {
        instance.setHeaderContext(context);
    }

    public static void setCustomHeaders(Map<String, String> customHeaders) {
        instance.setCustomHeaders(customHeaders);
    }

    @Nullable
    public static ParamsProvider getParamsProvider() {
        return instance.getParamsProvider();
    }

    @Deprecated
    public static void initWithParams(Context context, Map<String, String> params, boolean autoActive,
                                      ParamsCallback callback) {
        // The autoActive flag and the callback are forwarded unchanged along with the context and
        // the map.
        instance.initWithParams(context, params, autoActive, callback);
    }

    public static RemoteConfig getRemoteConfig(@NonNull String hostAppId) {
        return instance.getRemoteConfig(hostAppId);
    }

    /**
     * Any outcome of binding is reported through the IDBindCallback; the method itself returns
     * nothing.
     */
    public static void bindIdentity(Map<String, String> identities, IDBindCallback callback) {
        instance.bindIdentity(identities, callback);
    }

    @Nullable
    public static String getAnonymousId() {
        return instance.getAnonymousId();
    }

    public static void onActivityReset() {
        instance.onActivityReset();
    }

    /**
     * The long timeout is forwarded with no range check here.
     */
    public static void setSessionTimeout(long timeout) {
        instance.setSessionTimeout(timeout);
    }

    public static void setSessionId(@NonNull String sessionId) {
        instance.setSessionId(sessionId);
    }

    @Nullable
    public static SessionInfo getSessionInfo() {
        return instance.getSessionInfo();
    }

    public static void setSessionListener(SessionInfo listener) {
        instance.setSessionListener(listener);
    }

    public static void setCrashEnabled(boolean enable) {
        instance.setCrashEnabled(enable);
    }

    public static boolean isRunning() {
        return instance.isRunning();
    }

    public static boolean isReady() {
        return instance.isReady();
    }

    /**
     * Takes a boxed Long, so null can be passed through to the instance.
     */
    public static void setUserId(Long userId) {
        instance.setUserId(userId);
    }

    public static void setUserInfo(Object user) {
        instance.setUserInfo(user);
    }

    /**
     * Both key and value may be null and are forwarded as given.
     */
    public static void setUserIdentity(@Nullable String key, @Nullable String value) {
        instance.setUserIdentity(key, value);
    }

    @NonNull
    public static String getDeviceIdKey() {
        return instance.getDeviceIdKey();
    }

    public static Context getContext() {
        return instance.getContext();
    }

    @Nullable
    public static String getDeviceId() {
        // May return null; getDeviceIdSafe below is annotated non-null for callers that cannot
        // handle null.
        return instance.getDeviceId();
    }

    @NonNull
    public static String getDeviceIdSafe() {
        return instance.getDeviceIdSafe();
    }

    @NonNull
    public static String getAppName() {
        return instance.getAppName();
    }

    @NonNull
    public static String getAppKey() {
        return instance.getAppKey();
    }

    @NonNull
    public static String getAppId() {
        return instance.getAppId();
    }

    public static void setCustomValue(String key, Object value) {
        instance.setCustomValue(key, value);
    }


    public static void setAutoTrack(boolean fromUser) {
        instance.setAutoTrack(fromUser);
    }

    public static void setViewData(View v, JSONObject data) {
        instance.setViewData(v, data);
    }

    public static void setViewName(@NonNull View v, @NonNull String name) {
        instance.setViewName(v, name);
    }

    public static void setViewLabel(@NonNull View v, @NonNull String label) {
        instance.setViewLabel(v, label);
    }

    public static void setViewInfo(View v, JSONObject data) {
        instance.setViewInfo(v, data);
    }

    public static JSONObject getViewInfo(View v) {
        return instance.getViewInfo(v);
    }

    public static boolean isIgnoredClass(Class<?> clazz) {
        return instance.isIgnoredClass(clazz);
    }

    /**
     * Varargs: a call with no arguments forwards an empty array, not null.
     */
    public static void setIgnoredClasses(Class<?> ... classes) {
        instance.setIgnoredClasses(classes);
    }

    public static void setIgnoredActivities(Class<?> ... activities) {
        instance.setIgnoredActivities(activities);
    }

    public static void setHostUrl(@NonNull String hostUrl){
        instance.setHostUrl(hostUrl);
    }

    public static void setServerUrl(String serverUrl){
        instance.setServerUrl(serverUrl);
    }

    /**
     * The boolean is forwarded unchanged; the interface names this parameter reset.
     */
    public static void setUrlList(List<String> urls, boolean spUrl) {
        instance.setUrlList(urls, spUrl);
    }

    public static void setUriPrefix(@Nullable String uriPrefix) {
        instance.setUriPrefix(uriPrefix);
    }

    public static void setTrackingTag(String tag){
        instance.setTrackingTag(tag);
    }

    public static void setDeviceToken(String token){
        instance.setDeviceToken(token);
    }

    public static void setVersionName(@NonNull String name){
        instance.setVersionName(name);
    }

    @NonNull
    public static String getVersionName(){
        return instance.getVersionName();
    }

    @NonNull
    public static String getAppVersion(){
        return instance.getAppVersion();
    }

    @NonNull
    public static String getOsVersion(){
        return instance.getOsVersion();
    }

    public static void setChannel(@NonNull String channel) {
        instance.setChannel(channel);
    }

    @NonNull
    public static String getChannel() {
        return instance.getChannel();
    }

    public static void setUserToken(@NonNull String token){
        instance.setUserToken(token);
    }

    public static void setExtraParam(@NonNull String groupId, @NonNull String param){
        instance.setExtraParam(groupId, param);
    }

    public static void setChannelName(@NonNull String channelName){
        instance.setChannelName(channelName);
    }

    public static void setDefaultDisable(boolean disable){
        instance.setDefaultDisable(disable);
    }

    @Deprecated
    public static String getSessionId() {
        return instance.getSessionId();
    }

    public static void setUserProfile(JSONObject profile){
        instance.setUserProfile(profile);
    }

    public static <T> T getValueAs(String id, T def, Class<T> clazz) {
        // The Class argument lets the instance check or convert the stored value to T; def is what
        // the caller supplies as the fallback.
        return instance.getValueAs(id, def, clazz);
    }

    @Nullable
    public static <T> T getValueOr(String id, T def) {
        // Untyped variant of getValueAs; the annotation allows a null result.
        return instance.getValueOr(id, def);
    }

    /**
     * 清除内存缓存
     */
    public static void clearCache() {
        instance.clearCache();
    }

    public static void setAppUserInfo(JSONObject object) {
        instance.setAppUserInfo(object);
    }

    @Deprecated
    public static void setAccount(Account account) {
        instance.setAccount(account);
    }

    public static void setDeviceName(String name) {
        instance.setDeviceName(name);
    }

    public static void setHeaderData(JSONObject data) {
        instance.setHeaderData(data);
    }

    public static void setAbConfig(JSONObject config) {
        instance.setAbConfig(config);
    }

    public static void setUserUniqueId(String uniqueId) {
        instance.setUserUniqueId(uniqueId);
    }

    public static void resetContext(@NonNull Context context) {
        instance.resetContext(context);
    }

    public static void trackView(View view){
        instance.trackView(view);
    }

    public static void ignoreView(View view){
        instance.ignoreView(view);
    }

    @Deprecated
    public static String getUtmParams(Context context, String uc, boolean sdk, ParamsCallback callback) {
        // Returns whatever string the instance produces; the callback is passed along with the
        // other arguments.
        return instance.getUtmParams(context, uc, sdk, callback);
    }

    /**
     * Requires a HashMap, not any Map, because the interface method declares that type.
     */
    public static void setCustomParams(HashMap<String, Object> customParams){
        instance.setCustomParams(customParams);
    }

    public static void setCustomHeader(JSONObject customHeader){
        instance.setCustomHeader(customHeader);
    }

    public static boolean isViewTracked(View view) {
        return instance.isViewTracked(view);
    }

    public static boolean isPrivacyEnabled() {
        return instance.isPrivacyEnabled();
    }

    /**
     * Both privacy queries report values held by the default instance.
     */
    public static boolean isPrivacyMode() {
        return instance.isPrivacyMode();
    }
}
