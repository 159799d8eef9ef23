package pp.elvodex.credit.h5.model

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.tencent.smtt.sdk.WebView
import com.elvodex.framework.ToastUtil
import com.elvodex.framework.share.SharedManager
import com.elvodex.framework.utils.JsonUtil
import com.elvodex.framework.utils.system.SystemUtil
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.bean.CustomizeBean
import com.elvodex.middlemodule.bean.DragonCatPageProps
import com.elvodex.middlemodule.interpreter.events.AbstractEPStrategy
import com.elvodex.middlemodule.interpreter.events.CODE_H5_FAILED
import com.elvodex.middlemodule.interpreter.events.CODE_H5_SUCCESS
import com.elvodex.middlemodule.interpreter.events.EventProtocolUtil
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.utils.ActivityHelper
import com.elvodex.middlemodule.utils.ProgressDialogUtil
import com.elvodex.middlemodule.webview.WebViewHelper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import pp.product.credit.EventTypeMap
import pp.product.credit.webview.ui.BaseCustomizeX5WebActivity
import pp.product.credit.webview.ui.BaseNativeWebActivity
import pp.product.credit.webview.ui.BaseX5WebActivity
import pp.product.credit.webview.ui.BaseX5WebFragment
import pp.product.credit.webview.ui.WebViewParams
import java.io.IOException

/**
 * The JS bridge the web screens register as `talvinia` (and `local_obj`).
 *
 * A page calls `talvinia.postMessage(json)` with one protocol call
 * `{"type":"operation","event":"share","data":{..},"callback":"fnName"}`; the (type, event) pairs
 * the app knows are those of [EventTypeMap]. Jobs the hosting screen does (permissions, camera,
 * calendar, sharing...) are posted to it as EventBus events with the call's
 * [AbstractEPStrategy.ProtocolJsonData], which names the screen; that screen answers the page's
 * callback, other screens leave the call alone. Page-only jobs
 * (title, toast, loading, close, routes, app and login info) are done here and answered here.
 * A call the app does not know is answered with CODE_H5_FAILED.
 *
 * `local_obj.showSource(html)` gets the source of a partner loan page (see
 * BaseCustomizeX5WebViewClient): when it holds one of the partner's key words, the page is
 * reported to the partner's report URL and its error page is shown.
 *
 * Calls arrive on the web view's bridge thread; everything is done on the UI thread. The web view
 * is the X5 one of most screens or the platform one of the agreement pages (NativeWebActivity).
 */
class XDJSBridge(private val host: Any, private val webView: View) {

    private val gson = Gson()

    /** The EventBus key of each (type, event) the hosting screen handles. */
    private val screenEvents: Map<Pair<String, String>, String> = mapOf(
        Pair("getSomething", "getContactByUrl") to "key_get_contacturl",
        Pair("getSomething", "getContactInfo") to "key_get_contactinfo",
        Pair("getSomething", "getAntiFraudInfo") to "key_event_get_anti_fraut",
        Pair("getSomething", "getLocationInfo") to "key_get_location_info",
        Pair("getSomething", "getCalendarSwitch") to "key_get_calendar_switch",
        Pair("operation", "updateCalendar") to "key_update_calendar",
        Pair("operation", "identify") to "key_event_identify",
        Pair("operation", "identifyBank") to "key_event_identify_bank",
        Pair("operation", "share") to "key_event_share",
        Pair("uiBehaviors", "share") to "key_event_share",
        Pair("operation", "wechat") to "key_event_jump_url",
        Pair("operation", "jumpPay") to "key_event_jump_url",
        Pair("operation", "saveAndOpenWechat") to "key_save_and_open_weixin",
        Pair("operation", "jumpCustomizeWebView") to "key_event_jump_customize_webview_url",
        Pair("operation", "openAlbum") to "key_event_open_album",
        Pair("operation", "requestPermission") to "key_event_request_permission",
        // the base-info page passes its end through to the screen that opened it
        Pair("operation", "passThrough") to "key_refresh_base_info"
    )

    private fun activity(): Activity? =
        if (host is Fragment) host.activity else host as? Activity

    @JavascriptInterface
    fun postMessage(json: String?) {
        val protocol = try {
            gson.fromJson(json, AbstractEPStrategy.ProtocolJsonData::class.java)
        } catch (e: Exception) {
            null
        } ?: return
        webView.post { handle(protocol) }
    }

    @JavascriptInterface
    fun showSource(html: String?) {
        val source = html ?: return
        webView.post { checkCustomizePage(source) }
    }

    private fun handle(protocol: AbstractEPStrategy.ProtocolJsonData) {
        val type = protocol.type ?: ""
        val event = protocol.event ?: ""
        val data = protocol.data ?: JsonObject()
        protocol.data = data
        protocol.screen = host
        val known = EventTypeMap.eventMap[Pair(type, event)] == true
        val key = screenEvents[Pair(type, event)]
        when {
            !known -> reply(protocol, CODE_H5_FAILED, "不支持", null)
            key != null -> object : AbstractEPStrategy(key) {}.execute(protocol)
            // 活体 / 身份证识别
            type == "operation" && event == "verify" -> {
                val verifyKey = if (string(data, "verifyType") == "ocr") "key_open_ocr" else "key_open_liveness"
                object : AbstractEPStrategy(verifyKey) {}.execute(protocol)
            }
            else -> handlePageJob(protocol, type, event, data)
        }
    }

    private fun handlePageJob(protocol: AbstractEPStrategy.ProtocolJsonData, type: String, event: String, data: JsonObject) {
        val activity = activity()
        when ("$type/$event") {
            "uiLogic/setTitle" -> {
                val title = string(data, "title")
                when (host) {
                    is BaseX5WebActivity -> host.setWebTitle(title)
                    is BaseX5WebFragment -> host.setWebTitle(title)
                    is BaseCustomizeX5WebActivity -> host.setWebTitle(title)
                    is BaseNativeWebActivity -> host.setWebTitle(title)
                }
                reply(protocol, CODE_H5_SUCCESS, "成功", null)
            }
            "uiLogic/baseInfo", "uiLogic/setBackBtnLogic" -> {
                val props = DragonCatPageProps()
                props.title = element(data, "title")?.asString
                props.titleColor = element(data, "titleColor")?.asString
                props.titleBgColor = element(data, "titleBgColor")?.asString
                element(data, "goback")?.let { props.goback = it.asBoolean }
                (host as? BaseCustomizeX5WebActivity)?.setPageProps(props)
                (host as? BaseNativeWebActivity)?.applyPageProps(props)
                reply(protocol, CODE_H5_SUCCESS, "成功", null)
            }
            "uiLogic/setTopRightBtnLogic" -> {
                val show = element(data, "show")?.asBoolean ?: false
                (host as? BaseCustomizeX5WebActivity)?.setRightButton(
                    element(data, "url")?.asString, element(data, "imageName")?.asString, show
                )
                (host as? BaseNativeWebActivity)?.setupRightButton(
                    element(data, "url")?.asString, element(data, "imageName")?.asString, show
                )
                reply(protocol, CODE_H5_SUCCESS, "成功", null)
            }
            "uiBehaviors/toast" -> {
                ToastUtil.showText(activity, string(data, "message"))
                reply(protocol, CODE_H5_SUCCESS, "成功", null)
            }
            "uiBehaviors/loadingProgress" -> {
                if (element(data, "show")?.asBoolean == true) {
                    ProgressDialogUtil.showProgressDialog(activity)
                } else {
                    ProgressDialogUtil.dismissProgressDialog()
                }
                reply(protocol, CODE_H5_SUCCESS, "成功", null)
            }
            "operation/close" -> activity?.finish()
            "operation/back" -> when {
                webView is WebView && webView.canGoBack() -> webView.goBack()
                webView is android.webkit.WebView && webView.canGoBack() -> webView.goBack()
                else -> activity?.finish()
            }
            "operation/login" -> ActivityHelper.showLoginActivity(activity)
            "routes/web" -> {
                val bundle = Bundle()
                bundle.putSerializable("web_param", WebViewParams(string(data, "title"), string(data, "url")))
                RouterUtils.navigate(activity, "/app/page_common_webview", bundle)
                reply(protocol, CODE_H5_SUCCESS, "成功", null)
            }
            "routes/native" -> {
                val path = string(data, "path")
                if (path == "/app/page_bind_bankcard") {
                    // The screen opens the bind page and answers once a card is bound.
                    object : AbstractEPStrategy("key_goto_bankcard") {}.execute(protocol)
                } else {
                    RouterUtils.navigate(activity, path)
                    reply(protocol, CODE_H5_SUCCESS, "成功", null)
                }
            }
            "getSomething/getAppInfo" -> {
                val info = JsonObject()
                val packageInfo = activity?.let { it.packageManager.getPackageInfo(it.packageName, 0) }
                info.addProperty("appVersion", packageInfo?.versionName ?: "")
                info.addProperty("versionCode", packageInfo?.let { androidx.core.content.pm.PackageInfoCompat.getLongVersionCode(it) } ?: 0L)
                info.addProperty("channel", activity?.let { SystemUtil.getChannel(it) } ?: "")
                info.addProperty("platform", "android")
                reply(protocol, CODE_H5_SUCCESS, "成功", info)
            }
            "getSomething/getLoginInfo", "getSomething/getUserInfo" -> {
                val info = JsonObject()
                info.addProperty("isLogin", AccountHelper.isLogin())
                info.addProperty("userToken", AccountHelper.getUserToken())
                info.addProperty("userGid", AccountHelper.getUserGid())
                info.addProperty("userId", AccountHelper.getUserId())
                info.addProperty("mobile", AccountHelper.getLoginPhone())
                reply(protocol, CODE_H5_SUCCESS, "成功", info)
            }
            else -> reply(protocol, CODE_H5_FAILED, "不支持", null)
        }
    }

    /**
     * The partner page's source: when it holds a key word of the partner's customize data, the
     * page is reported and the partner's error page is loaded.
     */
    private fun checkCustomizePage(html: String) {
        val bean = try {
            JsonUtil.getInstance().fromJson(SharedManager.getString("customize_data"), CustomizeBean::class.java)
        } catch (e: Exception) {
            null
        } ?: return
        val keyWords = bean.keyWords ?: return
        val hit = keyWords.map { it.asString }.firstOrNull { it.isNotEmpty() && html.contains(it) } ?: return
        if (!TextUtils.isEmpty(bean.reportUrl)) {
            val report = JsonObject()
            report.addProperty("product", bean.product)
            report.addProperty("url", (webView as? WebView)?.url ?: (webView as? android.webkit.WebView)?.url)
            report.addProperty("keyWord", hit)
            val request = Request.Builder().url(bean.reportUrl)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), report.toString()))
                .build()
            OkHttpClient().newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {}
                override fun onResponse(call: Call, response: Response) {
                    response.close()
                }
            })
        }
        if (!TextUtils.isEmpty(bean.errorUrl)) {
            run(bean.errorUrl)
        }
    }

    /** Runs [script] (a "javascript:" URL, or a page's address) in the web view. */
    private fun run(script: String?) {
        when (webView) {
            is WebView -> WebViewHelper.callJs(activity(), webView, script)
            is android.webkit.WebView -> WebViewHelper.runJavaScript(activity(), webView, script)
        }
    }

    private fun reply(protocol: AbstractEPStrategy.ProtocolJsonData, code: Int, message: String, data: Any?) {
        val json = gson.toJson(EventProtocolUtil.creatEventBean(code, message, data))
        run(WebViewHelper.buildCallbackJs(protocol.callback, json))
    }

    /** The page's value under [name]; a missing one and a JSON null are both null. */
    private fun element(data: JsonObject, name: String): JsonElement? =
        data.get(name)?.takeIf { !it.isJsonNull }

    private fun string(data: JsonObject, name: String): String = element(data, name)?.asString ?: ""
}
