/*
 * Wraps the AppLog analytics SDK behind one object. init sets options on an InitConfig, hands it
 * with the context to AppLog, then registers common properties. Each event method checks
 * AccountHelper.isLogin, registers those properties again so the login flag follows the current
 * token, and then sends the event. Identity is the MD5 of the user's phone, set by setUserUniqueId
 * and removed by clearUserUniqueId, while setProfile and setProfileOnce send property objects. The
 * event and profile calls, and setUserUniqueId, wrap their SDK call in try/catch and discard the
 * error.
 */
package com.elvodex.middlemodule.sensorsdata

import android.content.Context
import android.util.Log

import com.bytedance.applog.AppLog
import com.bytedance.applog.InitConfig
import com.bytedance.applog.UriConfig
import com.elvodex.framework.Md5Utils
import com.elvodex.framework.utils.ContextUtil
import com.elvodex.framework.utils.StringUtil
import com.elvodex.framework.utils.system.SystemUtil
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.sensorsdata.bean.IconClickStatusBean

import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

object SensorsManager {
    /**
     * 注册公共属性
     */
    private fun registerSuperProperties() {
        try {
            // The map is rebuilt on every call, so channel and login state are read fresh each
            // time.
            val superProperties = HashMap<String, Any>()

            val channel: String = SystemUtil.getAppInfo().channel
            superProperties["channel_v33"] = channel //渠道来源
            // The login flag comes from whether the stored token is non-empty, not from
            // AccountHelper.isLogin.
            superProperties["Iflogin_v33"] =
                if (StringUtil.isNotEmpty(AccountHelper.getUserToken())) "是" else "否" //是否登录
            superProperties["Platform_v33"] = "android"

            AppLog.W0(superProperties) //注册公共属性
        } catch (e: JSONException) {
            // Only JSONException is caught here, so any other exception reaches the caller, such
            // as init or an event method.
            val errstr = Log.getStackTraceString(e)
        }
    }

    /**
     * 获取did
     */
    val did: String
        get() = AppLog.getDid()


    /**
     * 获取用户手机号MD5
     */
    val phoneMd5: String?
        get() {
            val phoneStr = AccountHelper.getUserPhone()
            // Returns an empty string rather than null when no phone is stored.
            return if (StringUtil.isEmpty(phoneStr)) "" else Md5Utils.md5String(phoneStr)
        }




    /**
     * 埋点 SDK 初始化
     */
    fun init(context: Context) {
        // The channel comes from the same app info that feeds channel_v33 in the common
        // properties.
        val config = InitConfig("YOUR_APP_ID", SystemUtil.getAppInfo().channel)

        val ubc = UriConfig.a(
            "https://gator.volces.com",
            null
        )
        config.T1(ubc)

        config.N0(false)
        config.O0(true)

        config.o1(false)
        config.e1(true)
        config.c1(true)
        config.k1(false)
        config.z1(false)
        config.j1(false)
        config.L1(false)
        config.Z0(false)
        config.A1(false)

        AppLog.N0(true)

        AppLog.Q(context, config)

        AppLog.m1()

        //注册公共属性
        registerSuperProperties()
    }

    /**
     * 身份标识
     */
    fun setUserUniqueId(phone: String) {
        // An empty phone returns early, so any identity set earlier stays in place.
        if (StringUtil.isEmpty(phone)){
            return
        }
        try {
            val md5String = Md5Utils.md5String(phone)
            // An empty hash is not sent.
            if (StringUtil.isNotEmpty(md5String))
                AppLog.g1(md5String)
        } catch (e: Exception) {

            val errstr = Log.getStackTraceString(e)
        }
    }

    /**
     * 解绑登录ID
     */
    fun clearUserUniqueId() {
        // Uses the same AppLog call as setUserUniqueId, with null in place of the hash.
        AppLog.g1(null)
    }


    /**
     * 用户属性设置
     */
    fun setProfile(key: String, value: Any) {
        try {
            // The fixed fields are put after the caller's key, so a clashing key is overwritten.
            // For example, setProfile("OS", "ios") sends "android".
            val properties = JSONObject()
            try {
                properties.put(key, value)
                properties.put("RecentChannel", SystemUtil.getChannel(ContextUtil.getContext()))
                properties.put("Deviceid", SystemUtil.getDeviceInfo().deviceId)
                properties.put("Version", SystemUtil.getAppInfo().versionName)
                properties.put("userid", AccountHelper.getUserId())
                properties.put("OS", "android")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            AppLog.p0(properties)
        } catch (e: Exception) {
            val errstr = Log.getStackTraceString(e)
        }
    }

    /**
     * 用户属性设置
     */
    fun setProfileOnce(key: String, value: Any) {
        try {
            val properties = JSONObject()
            try {
                // Only the caller's pair is sent, without the fixed fields setProfile adds. A
                // value that org.json rejects, such as Double.NaN, leaves the object empty, and
                // the empty object is still sent.
                properties.put(key, value)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            AppLog.q0(properties)
        } catch (e: Exception) {
            val errstr = Log.getStackTraceString(e)
        }
    }


    /**
     * 事件埋点
     */
    fun trackEvent(key: String) {

        val isloginStr = AccountHelper.isLogin()
        // When logged out, nothing is sent and the common properties are not refreshed.
        if (!isloginStr) {
            return
        }
            //注册公共属性
        registerSuperProperties()

        try {
            AppLog.onEventV3(key)
        } catch (e: Exception) {
            val errstr = Log.getStackTraceString(e)
        }
    }

    /**
     * 页面事件埋点: the event with the page it happened on, and the business status and product
     * when the caller knows them.
     */
    fun trackEvent(key: String, page: String, bizStatus: String? = null, productName: String? = null) {
        // Null bizStatus or productName is left out rather than sent as null. For example,
        // trackEvent("k", "home") sends {"page":"home"}, and only when logged in, because
        // trackEventWithData checks login.
        val data = HashMap<String, String>()
        data["page"] = page
        bizStatus?.let { data["bizStatus"] = it }
        productName?.let { data["productName"] = it }
        trackEventWithData(key, data)
    }

    /**
     * 带数据的事件埋点
     */

    fun trackEventWithData(key: String, value: Any) {

        val isloginStr = AccountHelper.isLogin()
        if (!isloginStr) {
            return
        }
        //注册公共属性
        registerSuperProperties()

        // toJson runs outside the try, so its exceptions reach the caller. If the text is not a
        // JSON object, the JSONObject constructor throws and the event is dropped.
        val jsonString: String = SensorsJsonUtil.getInstance().toJson(value)
        try {
            AppLog.h0(key, JSONObject(jsonString))
        } catch (e: Exception) {
            val errstr = Log.getStackTraceString(e)
        }
    }

    /**
     * 带 JSON 字符串的事件埋点
     */
    fun trackEventWithJson(key: String, jsonstr: String) {

        if (!AccountHelper.isLogin()) {
            return
        }
        //注册公共属性
        registerSuperProperties()

        try {
            // jsonstr must be JSON object text; malformed text or an array causes the event to be
            // dropped silently.
            AppLog.h0(key, JSONObject(jsonstr))
        } catch (e: Exception) {
            val errstr = Log.getStackTraceString(e)
        }
    }

    /**
     * 点击Icon埋点
     */
    fun trackIconClick(clickeventname: String, title: String, product_type_galrirex: String = AccountHelper.getProducetType(), belongsource: String = "", pagestatus_galrirex: String = "", extra: String = "") {

        // The event name is always Icon_click_event_galrirex. The product type defaults to the
        // value read at call time, and the other fields default to empty strings.
        val iconClickStatusBean =
            IconClickStatusBean(clickeventname, title, product_type_galrirex, belongsource,  pagestatus_galrirex, extra)
        trackEventWithData(
            "Icon_click_event_galrirex",
            iconClickStatusBean
        )
    }


    fun logEvent(key: String, value: Any) {

    }

    fun logKey(key: String) {

    }

    fun logEventData(key: String, value: Any) {

    }


}
