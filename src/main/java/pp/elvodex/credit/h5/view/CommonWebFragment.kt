/*
 * A routed web screen that hosts an X5 web view, wires its title bar and progress UI, and answers
 * calls from the page through a JavaScript bridge and the event bus. On the first resume, and
 * again after a refresh event, loadPage checks the network, then hands the web view and page
 * address to Tracker.f and shows a progress dialog that hideLoading dismisses. Calendar requests
 * from the page are kept in fields, and permission is asked with request code 1102. The later
 * grant or reject events are answered through each request's callback by serializing a
 * BaseEventBean with Gson and running it as script in the page.
 */
package pp.elvodex.credit.h5.view

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.applog.tracker.Tracker
import com.google.gson.Gson
import com.tencent.smtt.export.external.interfaces.ConsoleMessage
import com.elvodex.credit.R
import com.elvodex.framework.ToastUtil
import com.elvodex.framework.utils.NetworkUtilKotlin
import com.elvodex.middlemodule.eventbus.EventBusParams
import com.elvodex.middlemodule.interpreter.events.AbstractEPStrategy
import com.elvodex.middlemodule.interpreter.events.BaseEventBean
import com.elvodex.middlemodule.interpreter.events.CODE_H5_FAILED
import com.elvodex.middlemodule.interpreter.events.CODE_H5_SUCCESS
import com.elvodex.middlemodule.interpreter.events.EventProtocolUtil
import com.elvodex.middlemodule.utils.HttpUtils
import com.elvodex.middlemodule.utils.ProgressDialogUtil
import com.elvodex.middlemodule.utils.StackManager
import com.elvodex.middlemodule.webview.WebViewHelper
import com.elvodex.middlemodule.widget.TitleBar
import pp.product.credit.webview.ui.BaseX5WebFragment
import pp.elvodex.credit.h5.model.WebCallBackParams
import pp.elvodex.credit.h5.model.XDJSBridge
import pp.elvodex.credit.utils.calendar.CalendarManager
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

@Route(path = "page_common_web_fragment")
class CommonWebFragment : BaseX5WebFragment(), TitleBar.OnBackButtonClickListener {
    /**
     * Keys of the routed arguments; URL_KEY is also read directly in onCreate.
     */
    companion object {
        const val URL_KEY = "web_url"
        const val WITH_TITLE_KEY = "with_title"
        const val BAR_PADDING_KEY = "bar_padding"
        const val DEFAULT_FLAG = 1

        /**
         * 日历权限
         */
        const val CALENDAR_PERMISSION_REQUEST_CODE = 1102
    }


    /**
     * Set on the first onResume so the page is loaded only once; the key_refresh_repayment event
     * clears it so the next onResume loads again.
     */
    private var hasLoaded: Boolean = false

    /**
     * Kept from the bus event so that its callback can be answered after the permission result or
     * the calendar check arrives.
     */
    private var calendarRequest: AbstractEPStrategy.ProtocolJsonData? = null
    private var calendarSwitchRequest: AbstractEPStrategy.ProtocolJsonData? = null

    //日历权限
    private val permissions = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.READ_CALENDAR,
        Manifest.permission.WRITE_CALENDAR
    )

    /**
     * Filled by Autowired, but onCreate overwrites it from the arguments, with an empty string
     * when the argument is absent.
     */
    @Autowired(name = URL_KEY)
    lateinit var url: String
    @JvmField
    @Autowired(name = WITH_TITLE_KEY)
    var withTitle: Boolean = true
    @JvmField
    @Autowired(name = BAR_PADDING_KEY)
    var barPadding: Int = 0

    // 未传入地址时加载首页地址
    private fun getPageUrl(): String {
        if (url.isNotEmpty()) {
            return url
        }
        return HttpUtils.indexUrl()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_common_web
    }

    /**
     * Bound in onViewCreated; setWebTitle uses it and throws if it is called before the view
     * exists.
     */
    lateinit var titleBar: TitleBar


    private fun bindTitleBar(view: View) {
        this.titleBar = view.findViewById<View>(R.id.title_bar) as TitleBar
        this.titleBar.setOnBackButtonClickListener(this)
        this.titleBar.setShowRightImageButton(false)
        titleBar.setCloseButtonVisible(false)
        // The back button starts hidden; setWebTitle shows it only once the web view has history
        // to go back to.
        titleBar.hideBackBtn()
    }


    private fun startLoad() {
        loadPage()
    }

    /**
     * The request is made on the top activity of StackManager rather than this fragment, using
     * code 1102 and all four storage and calendar permissions.
     */
    private fun requestCalendarPermissions() {
        EasyPermissions.requestPermissions(
            PermissionRequest.Builder(
                StackManager.getInstance().topActivity,
                CALENDAR_PERMISSION_REQUEST_CODE,
                *permissions
            )
                
                .build()
        )
    }

    private fun loadPage() {
        // Offline, only the exception view is shown and no progress dialog is opened, so nothing
        // waits on hideLoading.
        if (!NetworkUtilKotlin.isNetworkConnected()) {
            exceptionView?.visibility = View.VISIBLE
            return
        }
        exceptionView?.visibility = View.GONE
        webView?.let {
            Tracker.f(
                it,
                getPageUrl()
            )
        }
        ProgressDialogUtil.showProgressDialog(activity)
    }

    override fun showError() {}

    /**
     * Unlike loadPage, an offline retry only shows a toast and leaves the current view as it is.
     */
    fun retryLoad() {
        if (!NetworkUtilKotlin.isNetworkConnected()) {
            ToastUtil.showText(context, "网络异常，请检查是否连接网络")
            return
        }
        startLoad()
    }

    /**
     * Returns true only when the web view had history and stepped back; a missing web view or
     * empty history gives false.
     */
    fun goBackIfPossible(): Boolean {
        if (webView != null) {
            var goBack: Boolean? = webView?.canGoBack()
            if (goBack == true) {
                webView?.goBack()
            }
            return goBack ?: false
        }
        return false
    }

    override fun setWebTitle(title: String) {
        titleBar.setTitle(title)
        if (webView != null && webView?.canGoBack() == true) {
            titleBar.showBackBtn()
        } else {
            titleBar.hideBackBtn()
        }
    }

    override fun hideLoading() {
        progressBar?.visibility = View.GONE
        ProgressDialogUtil.dismissProgressDialog()
    }

    override fun onPageFinished(url: String) {}

    /**
     * The bar starts at 10 and then follows the values that setProgress reports.
     */
    override fun showLoading() {
        progressBar?.visibility = View.VISIBLE
        progressBar?.progress = 10
    }

    override fun setProgress(progress: Int) {
        progressBar?.progress = progress
    }


    override fun openUrl(url: String) {}

    /**
     * The bridge is exposed to page scripts as the global object talvinia; when webView is null,
     * jsBridge is null and the call is skipped by the safe call.
     */
    override fun onWebViewReady() {
        val jsBridge = webView?.let {
            XDJSBridge(
                this@CommonWebFragment,
                it
            )
        }
        webView?.addJavascriptInterface(jsBridge, "talvinia")
    }

    override fun onBackButtonClick() {
        goBackIfPossible()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        url = arguments?.getString(URL_KEY) ?: ""
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Each branch that answers the page wraps its result in a BaseEventBean and runs the callback
     * named by the stored request. For example, needOpen true gives code CODE_H5_SUCCESS with
     * data.open 1, and false gives the same code with data.open 0.
     */
    override fun onEventMainThread(event: EventBusParams?) {
        super.onEventMainThread(event)
        // An event whose object is not a ProtocolJsonData casts to null, and null is not equal to
        // false, so such events still reach the key switch below.
        if ((event?.`object` as? AbstractEPStrategy.ProtocolJsonData)?.isFrom(this) == false) return   // another screen's page
        when (event?.key) {
            "key_get_calendar_switch" -> {
                calendarSwitchRequest = event.`object` as AbstractEPStrategy.ProtocolJsonData
                calendarSwitchRequest?.let {
                    // The answer is posted to the web view so that the script runs on its thread,
                    // whichever thread CalendarManager calls back on.
                    CalendarManager.isNeedOpenCalendarSwitch { needOpen ->
                        webView?.post {
                            if (needOpen) {
                                val params = WebCallBackParams()
                                params.open = 1
                                val result = BaseEventBean<WebCallBackParams>()
                                result.code = CODE_H5_SUCCESS
                                result.message = "请打开入口"
                                result.data = params
                                val json: String = Gson().toJson(result)
                                val script = WebViewHelper.getCallbackJs(it.callback, json)
                                WebViewHelper.callJs(
                                    activity,
                                    webView,
                                    script
                                )
                            } else {
                                val params = WebCallBackParams()
                                params.open = 0
                                val result = BaseEventBean<WebCallBackParams>()
                                result.code = CODE_H5_SUCCESS
                                result.message = "请关闭入口"
                                result.data = params
                                val json: String = Gson().toJson(result)
                                val script = WebViewHelper.getCallbackJs(it.callback, json)
                                WebViewHelper.callJs(
                                    activity,
                                    webView,
                                    script
                                )
                            }
                        }
                    }
                }
            }
            "key_update_calendar" -> {
                // Only the request is stored here; it is answered later by the
                // fragment_calendar_reject or fragment_calendar_grand branch.
                calendarRequest = event.`object` as AbstractEPStrategy.ProtocolJsonData
                requestCalendarPermissions()
            }
            "fragment_calendar_reject" -> {
                // The toast is shown even when no calendar request is stored, while the page
                // callback runs only if one is.
                ToastUtil.showText(activity, "请开启访问日历相关权限")
                // calendarRequest is not cleared after answering, so a later grant or reject event
                // answers the same callback again.
                calendarRequest?.let {
                    val params = WebCallBackParams()
                    val result = BaseEventBean<WebCallBackParams>()
                    result.code = CODE_H5_FAILED
                    result.message = "请开通相关权限"
                    result.data = params
                    val json: String = Gson().toJson(result)
                    val script = WebViewHelper.getCallbackJs(it.callback, json)
                    WebViewHelper.callJs(
                        activity,
                        webView,
                        script
                    )
                }
            }
            "fragment_calendar_grand" -> {
                // The success or failure reported by CalendarManager decides the code,
                // CODE_H5_SUCCESS or CODE_H5_FAILED, and params stays empty in both cases.
                calendarRequest?.let {
                    CalendarManager
                        .operationCalendar(true, true) { needSuccess ->
                            webView?.post {
                                if (needSuccess) {
                                    val params = WebCallBackParams()
                                    val result = BaseEventBean<WebCallBackParams>()
                                    result.code = CODE_H5_SUCCESS
                                    result.message = "成功"
                                    result.data = params
                                    val json: String = Gson().toJson(result)
                                    val script = WebViewHelper.getCallbackJs(it.callback, json)
                                    WebViewHelper.callJs(
                                        activity,
                                        webView,
                                        script
                                    )
                                } else {
                                    val params = WebCallBackParams()
                                    val result = BaseEventBean<WebCallBackParams>()
                                    result.code = CODE_H5_FAILED
                                    result.message = "失败"
                                    result.data = params
                                    val json: String = Gson().toJson(result)
                                    val script = WebViewHelper.getCallbackJs(it.callback, json)
                                    WebViewHelper.callJs(
                                        activity,
                                        webView,
                                        script
                                    )
                                }
                            }
                        }
                }
            }

            "key_repayment_click" -> {

            }
            "key_refresh_repayment" -> hasLoaded = false
            // a call of its page that the tab does not handle: answered as the bridge answers a call it does not know
            else -> (event?.`object` as? AbstractEPStrategy.ProtocolJsonData)?.let {
                val json: String = Gson().toJson(EventProtocolUtil.creatEventBean(CODE_H5_FAILED, "不支持", null))
                WebViewHelper.callJs(activity, webView, WebViewHelper.getCallbackJs(it.callback, json))
            }
        }
    }

    /**
     * Debugging of both the platform WebView and the X5 WebView is turned on whenever
     * HttpUtils.isBusinessUrlValid returns false, and this is set again on every resume.
     */
    override fun onResume() {
        super.onResume()
        if (!hasLoaded) {
            hasLoaded = true
            loadPage()
        }
        // setWebContentsDebuggingEnabled exists only from API 19, which is KITKAT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            android.webkit.WebView.setWebContentsDebuggingEnabled(!HttpUtils.isBusinessUrlValid())
            com.tencent.smtt.sdk.WebView.setWebContentsDebuggingEnabled(!HttpUtils.isBusinessUrlValid())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindTitleBar(view)
        // The with_title argument decides whether the bar takes any space at all.
        if (withTitle) {
            titleBar.visibility = View.VISIBLE
        } else {
            titleBar.visibility = View.GONE
        }
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage) {

    }


    /**
     * Pausing follows the pager visibility hint, so a hidden tab stops both the web view and its
     * timers until it is shown again.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (webView != null) {
                webView?.onResume()
                webView?.resumeTimers()
            }
        } else {
            if (webView != null) {
                webView?.onPause()
                webView?.pauseTimers()
            }
        }
    }


}
