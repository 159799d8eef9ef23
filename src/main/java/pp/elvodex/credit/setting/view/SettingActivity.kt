/*
 * Settings screen that shows the cache size, the push-notification state and the logout controls,
 * and forwards taps to SettingViewModel. Taps call view-model methods, and results come back
 * through the view model's LiveData fields. The observers registered in initListeners turn those
 * values into icons, progress dialogs, toasts or closing the screen. For a logged-in user the push
 * state is fetched again on every resume.
 */
package pp.elvodex.credit.setting.view

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.applog.tracker.Tracker
import com.elvodex.credit.R
import com.elvodex.credit.databinding.ActivitySettingBinding
import com.elvodex.framework.ToastUtil
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.framework.utils.ResourceUtil
import com.elvodex.framework.utils.cache.CacheManager
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.base.BaseMVVMActivity
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.utils.DialogUtil
import com.elvodex.middlemodule.utils.ProgressDialogUtil
import pp.elvodex.credit.setting.viewmodel.SettingViewModel

@Route(path = "/app/page_setting")
class SettingActivity : BaseMVVMActivity<SettingViewModel, ActivitySettingBinding>() {

    /**
     * The returned title is also reused as the page name and as the prefix of the tracking event
     * sent on logout.
     */
    override fun getTitleText(): String {
        return "设置"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_setting
    }

    override fun createViewModel(): SettingViewModel = SettingViewModel(application)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListeners()
    }

    override fun initListeners() {
        super.initListeners()
        // The logout button is shown only for a logged-in account; its visibility is set here and
        // is not updated anywhere else in this class.
        dataBinding.tvLogout.visibility = if (AccountHelper.isLogin()) View.VISIBLE else View.GONE
        // Fills the label with the current cache size before any clearing.
        dataBinding.clearCacheValue.text = CacheManager.getCacheSize(application)
        dataBinding.clearCache.setOnClickListener {
            Tracker.l(it)
            // Taps rejected by DoubleClickUtil return early, so rapid repeated taps do not start a
            // second clear.
            if(!DoubleClickUtil.getInstance().canClick()){
                return@setOnClickListener
            }
            viewModel.clearCache {
                // Re-reads the size once the cache is cleared, so the label reflects the cleared cache.
                dataBinding.clearCacheValue.text = CacheManager.getCacheSize(application)
            }
        }
        dataBinding.pushSwitchLayout.setOnClickListener {
            Tracker.l(it)
            if(!DoubleClickUtil.getInstance().canClick()){
                return@setOnClickListener
            }
            // The icon is not flipped here; it changes only when the view model updates pushSwitch
            // after the server answers.
            viewModel.switchPush()
        }
        dataBinding.tvLogout.setOnClickListener {
            Tracker.l(it)
            // The progress dialog opened here stays up until the logoutResult observer dismisses
            // it.
            viewModel.logout()
            ProgressDialogUtil.showProgressDialog(this)
            SensorsManager.trackIconClick("${getTitleText()}-退出登录",getTitleText())
        }

        dataBinding.logoutUserAccount.setOnClickListener {
            Tracker.l(it)
            if (!DoubleClickUtil.getInstance().canClick()) {
                return@setOnClickListener
            }
            // In this confirmation dialog only the right-hand button acts, calling the same logout
            // as the logout button but without opening a progress dialog first.
            DialogUtil.showTopAdDialog(
                this,
                "",
                "温馨提示",
                ResourceUtil.getString(R.string.logout_user_accout_text),
                "不了",
                "确定注销",
                object : DialogUtil.TopAdDialogClickEventListener {
                    override fun onRightClick() {
                        viewModel.logout()
                    }

                    override fun onLeftClick() {
                    }
                    override fun onImageClick() {
                    }

                    override fun onCloseClick() {
                    }
                },
                "#B6BFD4"
            )
        }

        // A null result is treated as failure and shows a toast; any non-null value closes the
        // screen through onBackPressed.
        viewModel.logoutResult.observe(this, Observer {
            ProgressDialogUtil.dismissProgressDialog()
            if (it == null) {
                ToastUtil.showText(this, "退出登录失败")
            } else {
                onBackPressed()
            }
        })

        // True shows the open icon and false the closed one; the view model starts at true, so the
        // open icon shows before the first load.
        viewModel.pushSwitch.observe(this, Observer {
            if (it) {
                dataBinding.pushSwitchValue.setImageResource(R.mipmap.ic_push_open)
            } else {
                dataBinding.pushSwitchValue.setImageResource(R.mipmap.ic_push_close)
            }
        })

        // loadPushSwitch and switchPush set this to true before a request and back to false in
        // both of their callbacks.
        viewModel.loading.observe(this, Observer {
            if (it) {
                ProgressDialogUtil.showProgressDialog(this)
            } else {
                ProgressDialogUtil.dismissProgressDialog()
            }
        })

        viewModel.toastMessage.observe(this, Observer {
            ToastUtil.showText(this, it)
        })
    }

    override fun onExceptionButtonClick() {
        TODO("not implemented")
    }

    override fun onResume() {
        super.onResume()
        // Skipped when logged out, so pushSwitch keeps its initial true and the icon stays open.
        if (AccountHelper.isLogin()) viewModel.loadPushSwitch()
    }
}
