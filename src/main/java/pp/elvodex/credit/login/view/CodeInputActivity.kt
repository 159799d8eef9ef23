/*
 * Screen where the user types a verification code. It forwards typing and resend taps to
 * LoginCodeInputViewModel and reacts to that view model's LiveData. onCreate calls initUI, which
 * seeds the view model from the routed phone and codeToken, wires the text watcher and click
 * delegate, subscribes to the result, verify-code, resend and error streams, opens the custom
 * keyboard and then configures the countdown. Reaching six characters starts login and shows a
 * progress dialog, which the result and error observers dismiss. On success the screen routes
 * onward, finishes itself when the route arrives and posts a login-success event.
 */
package pp.elvodex.credit.login.view

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.applog.tracker.Tracker
import com.talvinia.ppstock.keyboard.KeyboardManager
import com.elvodex.credit.R
import com.elvodex.credit.databinding.ActivityCodeInputBinding
import com.elvodex.framework.ToastUtil
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.base.BaseMVVMActivity
import com.elvodex.middlemodule.eventbus.EventBusManager
import com.elvodex.middlemodule.router.RouteCallBack
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.utils.HttpUtils
import com.elvodex.middlemodule.utils.ProgressDialogUtil
import com.elvodex.middlemodule.utils.StackManager
import com.elvodex.middlemodule.widget.CountdownTextView
import java.util.Locale
import kotlin.jvm.JvmField
import pp.product.credit.webview.ui.WebViewParams
import pp.elvodex.credit.extension.setVisible
import pp.elvodex.credit.utils.showToast
import pp.elvodex.credit.login.model.LoginCodeInputViewModel

/**
 * 验证码输入页
 */
@Route(path = "/app/page_login_input_code")
class CodeInputActivity :
    BaseMVVMActivity<LoginCodeInputViewModel, ActivityCodeInputBinding>() {

    companion object {
        private val TAG = CodeInputActivity::class.java.simpleName
        private const val REQUEST_CODE = 12002
        /**
         * When the typed text reaches exactly this length, the text watcher starts login with no
         * further user action.
         */
        private const val MAX_CODE_LENGTH = 6
    }

    /**
     * Marked for ARouter injection from the route's extras. phone seeds phoneLiveData, and
     * isGiveUpLogoff is passed on every resend request.
     */
    @JvmField
    @Autowired
    var phone :String? = null
    @JvmField
    @Autowired
    var isGiveUpLogoff : Boolean = false

    var keyboardManager: KeyboardManager? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_code_input
    }

    /**
     * action and params are only forwarded, unchanged, in the login-success event.
     */
    @JvmField
    @Autowired
    var action: String = ""

    @JvmField
    @Autowired
    var params: String = ""

    override fun getPageTitle(): String? {
        return "验证码输入页"
    }


    /**
     * 点击事件代理类
     */
    inner class ClickDelegate {

        var textWatcher: TextWatcher = object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Fires on any change that leaves exactly six characters. Deleting one character
                // and retyping it therefore sends a second login.
                if (s != null && s.length == MAX_CODE_LENGTH) // 是否满足验证码长度
                    // The progress dialog opens right after login() is called, and only the result
                    // or error observer closes it.
                    viewModel.login(dataBinding.inputView.getText()).also {
                        ProgressDialogUtil.showProgressDialog(this@CodeInputActivity)
                    }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        }

        /**
         * 点击事件集合
         */
        var clickListener: View.OnClickListener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                Tracker.l(v)
                // Taps are ignored while the countdown runs, so at most one resend can happen per
                // countdown.
                if (dataBinding.tvResend.isRunning) return
                viewModel.requestVerifyCode(isGiveUpLogoff)
            }

        }
    }

    /**
     * The initial token from the route. The verify-code observer replaces it in codeLiveData each
     * time a resend returns a new one.
     */
    @Autowired
    @JvmField
    var codeToken: String = ""


    fun setupCountdown() {
        dataBinding.tvResend.setCountDownParser(object : CountdownTextView.CountDownParser {
            override fun onCountDown(view: CountdownTextView, value: Long): String {
                // For example, value 42 renders "42秒" with the countdown label shown. At 0 the
                // label is hidden and the text returned by view.end() is shown instead.
                var content = String.format(Locale.getDefault(), "%d秒", value)
                if (value <= 0) {
                    dataBinding.tvCountdown.setVisible(false)
                    content = view.end()
                } else {
                    dataBinding.tvCountdown.setVisible(true)
                }
                return content
            }

        })
        // Sets the starting value only. Ticking begins when the resendEnabled observer calls
        // tvResend.start().
        dataBinding.tvResend.setCountDownValue(60L)
    }

    override fun createViewModel(): LoginCodeInputViewModel {
        return LoginCodeInputViewModel(application)
    }

    fun initUI() {
        dataBinding.vm = viewModel
        val clickDelegate = ClickDelegate()
        dataBinding.clickDelegate = clickDelegate
        viewModel.phoneLiveData.value = phone
        viewModel.codeLiveData.value = codeToken
        // Setting this to true makes the observer start the countdown as the screen opens, so
        // resend is locked on entry.
        viewModel.resendEnabledLiveData.value = true
        dataBinding.inputView.getEditText().addTextChangedListener(clickDelegate.textWatcher)

        viewModel.resultLiveData.observe(this, Observer {
            ProgressDialogUtil.dismissProgressDialog() //关闭弹窗
            val webParams =
                WebViewParams("", HttpUtils.indexUrl())
            val bundle = Bundle().apply { putSerializable("web_param", webParams) }
            // The destination depends on AccountHelper.isShowProtist(). With true the user goes to
            // the home page, otherwise to the common web view, which receives indexUrl through the
            // "web_param" bundle.
            val routerPath = if (AccountHelper.isShowProtist()) {
                "/app/page_home"
            } else {
                "/app/page_common_webview"
            }

            // Navigation starts from the top activity with CLEAR_TOP. This screen is finished only
            // in onArrival, so it stays open if the route never arrives.
            RouterUtils.navigate(StackManager.getInstance().topActivity,
                routerPath,
                bundle,
                Intent.FLAG_ACTIVITY_CLEAR_TOP,
                null,
                object :RouteCallBack(){
                    override fun onArrival(postcard: Postcard?) {
                        StackManager.getInstance().finishActivitiesOfClass(CodeInputActivity::class.java)
                    }
                })

            // Posted right after navigate() is called, without waiting for onArrival.
            EventBusManager.postEventWithExtra(
                "key_login_success",
                this@CodeInputActivity.action,
                this@CodeInputActivity.params
            )

        })

        // After a successful resend, the new token is stored for the next login. Setting
        // resendEnabled to true again re-triggers its observer, which restarts the countdown.
        viewModel.verifyCodeRespLiveData.observe(this, Observer {
            viewModel.codeLiveData.value = it.codeToken
            viewModel.resendEnabledLiveData.value = true
            ProgressDialogUtil.dismissProgressDialog()
            showToast("验证码发送成功")
        })
        viewModel.resendEnabledLiveData.observe(this, Observer {
            if (it == true) {
                dataBinding.tvResend.start()
            } else {
                dataBinding.tvResend.end()
            }
        })
        // Clearing the input leaves fewer than six characters, so it cannot re-trigger login, and
        // the user can enter a fresh code.
        viewModel.errorLiveData.observe(this, Observer {
            ProgressDialogUtil.dismissProgressDialog()
            ToastUtil.showText(this@CodeInputActivity, it)
            dataBinding.inputView.clear()
        })

        keyboardManager = KeyboardManager(this, dataBinding.llRoot)
        keyboardManager?.bindKeyboard(dataBinding.inputView.getEditText(), 1)
            ?.showForRegisteredEditText(dataBinding.inputView.getEditText())
        // Runs after the resendEnabled observer is registered. LiveData only delivers the value
        // once the activity is started, after onCreate, so the parser and the 60-second value are
        // set before tvResend.start() is called.
        setupCountdown()
    }

    override fun getTitleText(): String? {
        return ""
    }

    override fun onExceptionButtonClick() {

    }

    /**
     * initUI reads dataBinding and viewModel, so it runs only after super.onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initUI()
    }


}
