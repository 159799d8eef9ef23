/*
 * Starts system and in-app screens for the current Activity or the top of StackManager's stack:
 * camera capture into a cache file, contact picking, sending to or viewing a URI, the app market,
 * and routed webview pages. The login entry either starts one-click login through DoraemonHelper
 * or routes to the code-login page. A token received from DoraemonHelper goes to requestLogin,
 * which posts it to the token-check URL. The result never comes back as a return value; it is only
 * published as EventBus events, so callers must subscribe to those keys. DoraemonHelper.reset is
 * called on every end of the token flow: empty token, request error and request success.
 */
package com.elvodex.middlemodule.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import androidx.core.content.FileProvider
import com.google.gson.reflect.TypeToken
import com.elvodex.framework.Md5Utils
import com.elvodex.framework.ToastUtil
import com.elvodex.framework.network.IHttpCallBack
import com.elvodex.framework.share.SharedManager
import com.elvodex.framework.utils.HardwareUtil
import com.elvodex.framework.utils.PathUtil
import com.elvodex.framework.utils.system.SystemUtil
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.ali.DoraemonCallback
import com.elvodex.middlemodule.ali.DoraemonHelper
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.bean.LoginBean
import com.elvodex.middlemodule.bean.LoginResp
import com.elvodex.middlemodule.eventbus.EventBusParams
import com.elvodex.middlemodule.network.HttpmanagerImpl
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.SubmitDataStatusBean
import org.greenrobot.eventbus.EventBus
import pp.product.credit.webview.ui.WebViewParams
import java.io.File
import kotlin.jvm.JvmStatic

object ActivityHelper {


    /**
     * Returns the Uri the camera app will write the photo to, or null if building it throws; the
     * caller must keep it, because the photo is read from this Uri later. The default file name is
     * the MD5 of the user's phone plus the current time in milliseconds, so each call gets a new
     * file in the cache directory.
     */
    fun startCameraCapture(activity: Activity, requestCode: Int, mCurrentPath: File = File(PathUtil.getInstance().cachePath, "${Md5Utils.md5String(AccountHelper.getUserPhone())}${System.currentTimeMillis()}.jpg")): Uri? {
        try {

            val photoFile = mCurrentPath
            val picUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                FileProvider.getUriForFile(activity, "com.credit.elvodex.fileprovider", photoFile)
            } else {
                Uri.fromFile(photoFile)
            }
            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri)
            // If no camera app resolves, nothing is started, but the Uri is still returned.
            if (cameraIntent.resolveActivity(activity.packageManager) != null) {
                activity.startActivityForResult(cameraIntent, requestCode)
            }
            return picUri
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * 选择联系人
     */
    fun pickContact(activity: Activity, requestCode: Int) {
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_PICK
            intent.data = ContactsContract.Contacts.CONTENT_URI
            activity.startActivityForResult(intent, requestCode)
        } catch (e: ActivityNotFoundException) {
            val errMsg = Log.getStackTraceString(e)
            ToastUtil.showText(activity.applicationContext, "请在手机设置中授权本应用获取通讯录权限")
        }

    }


    /**
     *  登录跳转闪验
     */
    fun showLoginActivity(context: Context?, supportShanYan: Int? = 0) {

        // A value of 1 always tries one-click login; null or any other value sends a first start
        // straight to the code-login page and tries one-click login on later starts.
        if (supportShanYan != null && supportShanYan == 1) {
            ProgressDialogUtil.showProgressDialog(context)
            SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("授权页拉起开始", "一键登录", "示例应用"))
            // The progress dialog shown above is dismissed only when this callback fires; an empty
            // or null token falls back to the code-login page with CLEAR_TOP and records a failure
            // event.
            DoraemonHelper.login(StackManager.getInstance().getTopActivity(), FullPortConfig(StackManager.getInstance().getTopActivity()), object : DoraemonCallback {
                override fun onTokenReceived(str: String?) {
                    ProgressDialogUtil.dismissProgressDialog()
                    if (!TextUtils.isEmpty(str)) {
                        // The received token is the second LoginBean argument; the values read
                        // from SharedManager default to empty strings when nothing is stored.
                        requestLogin(LoginBean("hyjq_android_app", str.toString(), SystemUtil.getChannel(context), 0
                                , "", HardwareUtil.huaweiMark, SharedManager.getStringOrDefault("hw_callback", ""), SharedManager.getStringOrDefault("hw_down_install_time", ""), SensorsManager.did))
                    } else {
                        RouterUtils.navigate(StackManager.getInstance().getTopActivity(), "/app/page_login_with_code", null, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        DoraemonHelper.reset()
                        SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("登录失败，token获取为空", "一键登录", "示例应用"))
                    }
                }
            })
        } else {
            if (AccountHelper.isFirstStart()) {
                RouterUtils.navigate(StackManager.getInstance().getTopActivity(), "/app/page_login_with_code", null, Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                ProgressDialogUtil.showProgressDialog(context)
                SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("授权页拉起开始", "一键登录", "示例应用"))
                DoraemonHelper.login(StackManager.getInstance().getTopActivity(), FullPortConfig(StackManager.getInstance().getTopActivity()), object : DoraemonCallback {
                    override fun onTokenReceived(str: String?) {
                        ProgressDialogUtil.dismissProgressDialog()
                        if (!TextUtils.isEmpty(str)) {
                            requestLogin(LoginBean("hyjq_android_app", str.toString(), SystemUtil.getChannel(context), 0
                                    , "", HardwareUtil.huaweiMark, SharedManager.getStringOrDefault("hw_callback", ""), SharedManager.getStringOrDefault("hw_down_install_time", ""), SensorsManager.did))
                        } else {
                            RouterUtils.navigate(StackManager.getInstance().getTopActivity(), "/app/page_login_with_code", null, Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            DoraemonHelper.reset()
                            SensorsManager.trackEventWithData("Submit_data_process_v33_galrirex", SubmitDataStatusBean("登录失败，token获取为空", "一键登录", "示例应用"))
                        }
                    }
                })
            }
        }

    }

    private fun requestLogin(bean: LoginBean) {
        // The raw class and the TypeToken together let the response be parsed as the generic
        // BaseLoanResp<LoginResp>.
        HttpmanagerImpl.getInstance().manager.request(HttpUtils.tokenCheckUrl(), bean, BaseLoanResp::class.java, object : TypeToken<BaseLoanResp<LoginResp>>() {}.type, object : IHttpCallBack<BaseLoanResp<LoginResp>>() {

            override fun onError(str: String?, code: Int) {
                DoraemonHelper.reset()
                EventBus.getDefault().post(EventBusParams("key_event_sy_login_fail", str))
            }

            override fun onSuccess(code: Int, loanResp: BaseLoanResp<LoginResp>?) {
                DoraemonHelper.reset()
                EventBus.getDefault().post(EventBusParams("key_refresh_repayment", null))
                // The repayment refresh event is posted before the success event, and the success
                // event carries the response, which may be null.
                EventBus.getDefault().post(EventBusParams("key_event_sy_login_success", loanResp))
            }

        })
    }

    /**
     * No exception is caught here, so a URI that no app handles throws ActivityNotFoundException
     * to the caller.
     */
    fun sendTo(activity: Activity, url: String) {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse(url)
        activity.startActivity(intent)
    }

    //打开webview
    @JvmStatic
    fun openCommonWebView() {
        try {
            val bundle = Bundle()
            // The target page reads its parameters from the "web_param" key; the same key is used
            // by openWebViewWithParams.
            bundle.putSerializable("web_param", WebViewParams("", HttpUtils.myServiceUrl()))
            RouterUtils.navigate(StackManager.getInstance().getTopActivity(), "/app/page_common_webview", bundle)
        } catch (e: ActivityNotFoundException) {
        }

    }

    fun openWebViewWithParams(param: WebViewParams?) {
        val bundle = Bundle()
        // A null param is stored as-is under the key.
        bundle.putSerializable("web_param", param)
        RouterUtils.navigate(StackManager.getInstance().getTopActivity(), "/app/page_common_webview", bundle)
    }


    //打开第三页面
    fun tryOpenUrl(activity: Activity, url: String): Boolean {
        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = uri
            activity.startActivity(intent)
            return true
        } catch (e: Exception) {
            // Any failure, including no app handling the URI, gives false so the caller can fall
            // back.
            return false
        }

    }

    /**
     * 打开手机上的第三方应用商店
     */
    fun openAppMarket(activity: Activity, url: String) {

        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // NEW_TASK starts the market app in its own task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } catch (e: Exception) {
            ToastUtil.showText(activity, "抱歉，暂未找到应用商店，请您稍后再试")
        }

    }
}
