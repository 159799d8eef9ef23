/*
 * Holds the settings state as LiveData and runs the work behind it. It clears the caches, reads
 * and writes the push-notification switch through one shared CommonRequestImpl, and hands logout
 * to LoginCodeInputViewModel. Each push request sets loading to true first and back to false in
 * both callbacks, and failures are reported through toastMessage. pushSwitch starts at true, so
 * the UI shows an open state before any load.
 */
package pp.elvodex.credit.setting.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.elvodex.credit.R
import com.elvodex.framework.ToastUtil
import com.elvodex.framework.utils.ResourceUtil
import com.elvodex.framework.utils.cache.CacheManager
import com.elvodex.framework.imageload.ImageLoader
import com.elvodex.middlemodule.base.BaseViewModel
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.network.IHttpBizCallBack
import com.elvodex.middlemodule.utils.StackManager
import pp.elvodex.credit.h5.model.bean.req.PushStatusReq
import pp.elvodex.credit.h5.model.bean.req.PushSwitchReq
import pp.elvodex.credit.h5.model.bean.resp.PushStatusResp
import pp.elvodex.credit.h5.model.request.impl.CommonRequestImpl
import pp.elvodex.credit.login.model.LoginCodeInputViewModel

class SettingViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Holds whatever the delegated logout reports; the activity treats null as failure.
     */
    var logoutResult = MutableLiveData<Any>()

    val toastMessage = MutableLiveData<String>()

    val loading = MutableLiveData<Boolean>()

    val pushSwitch = MutableLiveData<Boolean>()

    init {
        // This default is shown until loadPushSwitch answers, and its error path restores it.
        pushSwitch.value = true
    }

    /**
     * The image cache is cleared first; cleared runs only from CacheManager's completion callback,
     * after the toast appears on the current top activity.
     */
    fun clearCache(cleared: () -> Unit) {
        ImageLoader.getInstance().clearCache(getApplication())
        CacheManager.clearCache(getApplication()) {
            val activity = StackManager.getInstance().topActivity
            ToastUtil.showText(activity, ResourceUtil.getString(R.string.common_clear_cache))
            cleared()
        }
    }

    /**
     * 通知状态
     */
    var request = CommonRequestImpl()
    /**
     * Only an appSwitchStatus of 1 counts as on; a missing bean or content, or any other number,
     * gives false.
     */
    fun loadPushSwitch() {
        loading.value = true
        request.tryGetPushSwitch(PushStatusReq(), object :
            IHttpBizCallBack<BaseLoanResp<PushStatusResp>>() {

            override fun onSuccess(
                code: Int,
                bean: BaseLoanResp<PushStatusResp>?
            ) {
                loading.value = false
                pushSwitch.value = bean?.content?.appSwitchStatus == 1
            }

            // On error the state falls back to true instead of keeping the previous value.
            override fun onError(errorStr: String?, code: Int) {
                loading.value = false
                toastMessage.value = errorStr
                pushSwitch.value = true
            }
        })
    }

    fun logout() {
        // A new LoginCodeInputViewModel is created on each call; postValue is used, so the result
        // can be delivered from a background thread.
        LoginCodeInputViewModel(getApplication()).logout(Observer {
            logoutResult.postValue(it)
        })
    }
    /**
     * Writes the other state than the one shown; the icon changes once the server has taken it.
     */
    fun switchPush() {
        // Example: when the shown state is true this sends 0, and on success pushSwitch becomes
        // false because 0 == 1 is false; a shown false or unset value sends 1.
        val status = if (pushSwitch.value == true) 0 else 1
        loading.value = true
        request.tryupdatePushSwitch(PushSwitchReq(appSwitchStatus = status), object :
            IHttpBizCallBack<BaseLoanResp<String>>() {

            override fun onSuccess(code: Int, bean: BaseLoanResp<String>?) {
                loading.value = false
                // A response status of 0 counts as accepted; any other status, or a null bean,
                // keeps the old state and toasts the message, which may itself be null.
                if (bean?.status == 0) {
                    pushSwitch.value = status == 1
                } else {
                    toastMessage.value = bean?.message
                }
            }

            // Request errors leave pushSwitch as it was.
            override fun onError(errorStr: String?, code: Int) {
                loading.value = false
                toastMessage.value = errorStr
            }
        })
    }

    fun doNothing(){

    }

}
