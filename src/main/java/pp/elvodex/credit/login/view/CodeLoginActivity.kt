/*
 * Runs the screen where the user enters a phone number, accepts the listed protocols and asks for
 * a login verification code. It then hands off to the code-entry page. Autowired extras are read
 * first. onCreate may show a first-start compliance dialog, then calls initUI, which binds the
 * LoginViewModel and sets up LiveData observers. A request starts when submitEnabled turns true.
 * Success routes on with the phone, action, codeToken and a give-up-logoff flag. Error code 24
 * opens a dialog that can resend the request with agreementChecked set to true. When isBackMain is
 * set, both back paths route to home or a web view and finish every CodeLoginActivity once the
 * target arrives.
 */
package pp.elvodex.credit.login.view

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.talvinia.ppjidailogutil.PPLogUtil
import com.talvinia.ppstock.keyboard.KeyboardManager
import com.elvodex.credit.R
import com.elvodex.credit.databinding.ActivityCodeLoginBinding
import com.elvodex.framework.ToastUtil
import com.elvodex.framework.share.SharedManager
import com.elvodex.framework.utils.system.SystemUtil
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.account.ContractBean
import com.elvodex.middlemodule.base.BaseMVVMActivity
import com.elvodex.middlemodule.router.RouteCallBack
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.FloattingLayerBean
import com.elvodex.middlemodule.sensorsdata.bean.StartAPPBean
import com.elvodex.middlemodule.utils.HttpUtils
import com.elvodex.middlemodule.utils.ProgressDialogUtil
import com.elvodex.middlemodule.utils.StackManager
import com.elvodex.middlemodule.widget.CustomClickableSpan
import com.elvodex.middlemodule.widget.OnLinkClickListener
import com.elvodex.middlemodule.widget.dialog.ComplianceDialog
import com.elvodex.middlemodule.widget.dialog.DialogHelper
import com.elvodex.middlemodule.widget.dialog.IBaseDialogOnClickListener
import kotlin.jvm.JvmField
import pp.product.credit.webview.ui.WebViewParams
import pp.elvodex.credit.utils.showToast
import pp.elvodex.credit.login.model.LoginViewModel
import pp.elvodex.credit.utils.AppSdkUtil
import pp.elvodex.credit.utils.EditViewUtil
import pp.elvodex.credit.utils.clearSpace

/**
 * The router opens this screen by this path and fills the Autowired fields below from the extras
 * of the launching call.
 */
@Route(path = "/app/page_login_with_code")
class CodeLoginActivity : BaseMVVMActivity<LoginViewModel, ActivityCodeLoginBinding>() {

    /**
     * Passed on unchanged to the code-entry page in the success bundle.
     */
    @Autowired
    @JvmField
    var action: String? = null

    @Autowired
    @JvmField
    var params: String? = null

    /**
     * When true, both back buttons leave for home or the index web view instead of the default
     * back handling.
     */
    @Autowired
    @JvmField
    var isBackMain = false
    /**
     * Created in initUI; stays null until then, so the safe calls skip keyboard work before setup.
     */
    var keyboardManager: KeyboardManager? = null

    /**
     * Builds the protocol line from the text already in tv_contract, adding one clickable,
     * coloured title per default protocol; the !! throws if the protocol list is null.
     */
    private fun setupContractText() {
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpans
        // added below.
        findViewById<TextView>(R.id.tv_contract).movementMethod = LinkMovementMethod.getInstance()
        var builder = SpannableStringBuilder(findViewById<TextView>(R.id.tv_contract).text)

        AccountHelper.getDefaultPrivacyProtocols()!!.forEach { contractBean ->
            PPLogUtil.e("codeLogin", contractBean.content)
            spanAddInfo(contractBean, builder)
        }
        dataBinding.tvContract.text = builder
    }


    /**
     * Appends one protocol title in book-title brackets and marks that range as a link. Example:
     * builder length 10 and name "AB" gives title "《AB》", length 4, so both spans cover 10 to 14.
     */
    private fun spanAddInfo(
        contractBean: ContractBean,
        spannableStringBuilder: SpannableStringBuilder,
    ) {
        var startIndex = spannableStringBuilder.length
        var title = "《${contractBean.name}》"
        // Both indices come from the length before the append, so the spans cover exactly the new
        // title.
        var endIndex = startIndex + title.length
        spannableStringBuilder.append(title)
        var spanColor = ForegroundColorSpan(Color.parseColor("#0032A1"));
        var customClickableSpan = CustomClickableSpan(
            contractBean.content,
            contractBean.name,
            object : OnLinkClickListener {
                override fun onLinkClick(view: View, title: String, link: String) {

                    // The tapped span supplies the title and link, which open in the common web
                    // view page.
                    val params: WebViewParams = WebViewParams(title, link)
                    val bundle = Bundle().apply {
                        putSerializable("web_param", params)
                    }
                    // Navigates from whatever activity is on top of the stack, not necessarily
                    // this one.
                    RouterUtils.navigate(
                        StackManager.getInstance()
                            .getTopActivity(),
                        "/app/page_common_webview",
                        bundle
                    )

                }

            }
        )
        // EXCLUSIVE_EXCLUSIVE keeps the next appended title from being pulled into this link's
        // range.
        spannableStringBuilder.setSpan(
            customClickableSpan,
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(
            spanColor,
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    override fun createViewModel(): LoginViewModel {
        return LoginViewModel(application)
    }

    /**
     * Must run after super.onCreate, since it uses dataBinding and viewModel; onCreate calls it
     * before initData.
     */
    fun initUI() {
        dataBinding.item = viewModel
        dataBinding.clickDelegate = ClickDelegate()
        setTitleBarVisible(true)
        // Each time submitEnabled becomes true a first request goes out. agreementChecked is
        // cleared first, so that request counts as not giving up logoff.
        viewModel.submitEnabled.observe(this, Observer {
            if (it) {
                viewModel.agreementChecked.value =false
                ProgressDialogUtil.showProgressDialog(this@CodeLoginActivity)
                viewModel.requestVerifyCode()
            }
        })

        // The custom keyboard is bound to the phone field and shown at once.
        keyboardManager = KeyboardManager(this, dataBinding.rlRoot)
        keyboardManager?.bindKeyboard(dataBinding.etPhone, 1)
            ?.showForRegisteredEditText(
                dataBinding.etPhone
            )
        setupContractText()
        val loginPhone = AccountHelper.getLoginPhone()
        if (loginPhone != null && !TextUtils.isEmpty(loginPhone)) {
            dataBinding.etPhone.setText(
                EditViewUtil.formatPhone(loginPhone)
            )
            // The view model gets the same formatted value as the field, and updatePhoneValid
            // recomputes whether submitting is allowed.
            viewModel.phoneNumber.value = EditViewUtil.formatPhone(loginPhone)
            viewModel.updatePhoneValid()
        }

        dataBinding.tvTitleTip.text = getString(
            R.string.code_login_tip,
            SystemUtil.getAppLabel(this@CodeLoginActivity, packageName)
        )

        // Runs after each formatted edit, keeping the view model's phone number in step with the
        // field.
        EditViewUtil.addPhoneFormatter(dataBinding.etPhone, Runnable {
            viewModel.phoneNumber.value = dataBinding.etPhone.text.toString().trim()
            viewModel.updatePhoneValid()
        })

        // The code was sent: the progress dialog closes and the data for the code-entry page is
        // gathered.
        viewModel.verifyCodeResult.observe(this, Observer { resp ->
            ProgressDialogUtil.dismissProgressDialog()
            showToast("验证码发送成功");
            val bundle = Bundle()
            // clearSpace strips the spaces that the phone formatter inserted.
            bundle.putString("phone", viewModel.phoneNumber.value?.clearSpace())
            bundle.putString("action", action)
            bundle.putString("codeToken", resp.codeToken)
            // True only when this response follows a resend confirmed in the code 24 dialog.
            bundle.putBoolean("isGiveUpLogoff", viewModel.agreementChecked.value == true)
            // bundle_index is copied only if the launching intent had it, so the next page sees no
            // key rather than a default 0.
            if (intent.hasExtra("bundle_index")) {
                bundle.putInt(
                    "bundle_index", intent.getIntExtra(
                        "bundle_index", 0
                    )
                )
            }
            RouterUtils.navigate(this@CodeLoginActivity, "/app/page_login_input_code", bundle)
        })

        // Any failure closes the progress dialog. Codes other than 24 just toast the server
        // message; a null code also falls to the toast.
        viewModel.errorResult.observe(this, Observer{
            ProgressDialogUtil.dismissProgressDialog()

            // Code 24: the account is in the logoff process, let the user choose to give it up or keep it
            if (it.code?.toInt() == 24) {
                // Records that the logoff reminder layer was shown, using the title text as the
                // page name.
                SensorsManager.trackEventWithData("Floating_layer_galrirex", FloattingLayerBean("注销登录提醒弹框",getTitleText(),null,null,"弹出"))

                DialogHelper.getInstance().showMessageAlertDialog(
                    it.message,
                    "如你想放弃注销流程，点击\"确认\"继续登录操作；如继续注销，点击\"我知道了\"可通过其他账号登录。",
                    "确认",
                    IBaseDialogOnClickListener { _, _ ->
                        var tracker = SensorsManager
                        tracker.trackIconClick("确认", getTitleText().toString())
                        tracker.trackEventWithData("Floating_layer_galrirex", FloattingLayerBean("注销登录提醒弹框",getTitleText(),null,null,"关闭"))


                        // Set before resending, so the success observer passes isGiveUpLogoff as
                        // true.
                        viewModel.agreementChecked.value = true
                        ProgressDialogUtil.showProgressDialog(this@CodeLoginActivity);
                        viewModel.requestVerifyCode()
                        false
                    },
                    "我知道了",
                    IBaseDialogOnClickListener { _, _ ->
                        var tracker = SensorsManager
                        tracker.trackIconClick("我知道了", getTitleText().toString())
                        tracker.trackEventWithData("Floating_layer_galrirex", FloattingLayerBean("注销登录提醒弹框",getTitleText(),null,null,"关闭"))

                        // The user keeps the logoff: the flag is cleared and the screen leaves for
                        // the main page.
                        viewModel.agreementChecked.value =false
                        var params: WebViewParams = WebViewParams("", HttpUtils.indexUrl())
                        val bundle = Bundle().apply {
                            putSerializable("web_param", params)
                        }

                        // isShowProtist picks the native home page when true and otherwise the web
                        // view. The index-URL bundle is sent in both cases.
                        var routePath:String = ""
                        if (AccountHelper.isShowProtist()) {
                            routePath = "/app/page_home"
                        } else {
                            routePath = "/app/page_common_webview"
                        }
                        // CLEAR_TOP drops activities above an existing target. onArrival then
                        // finishes every CodeLoginActivity, so none stays behind the target.
                        RouterUtils.navigate(
                            StackManager.getInstance()
                                .getTopActivity(), routePath, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP,null,object :RouteCallBack(){
                                override fun onArrival(postcard: Postcard?) {
                                    StackManager.getInstance().finishActivitiesOfClass(CodeLoginActivity::class.java)
                                }
                            }
                        )

                        false
                    }
                )
            } else {
                ToastUtil.showText(this@CodeLoginActivity, it.message)
            }
        })

        // The loading value itself is ignored. Any loading change while the next-step button is
        // selected hides the custom keyboard.
        viewModel.loading.observe(this, Observer {
            if (dataBinding.tvNextStep.isSelected) {
                keyboardManager?.hideAll()
            }
        })
    }


    /**
     * Bound into the layout as clickDelegate. The checkbox listener stores the agreement and
     * revalidates, so the submit state depends on both the phone and the agreement.
     */
    inner class ClickDelegate {
        var checkedChangeListener: CompoundButton.OnCheckedChangeListener =
            CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
                viewModel.protocolAgreed.value = isChecked
                viewModel.updatePhoneValid()
            }
    }

    /**
     * Title-bar back goes the same way as the system back below when isBackMain is set.
     */
    override fun onBackButtonClick() {
        if (isBackMain) {
            var params: WebViewParams = WebViewParams("", HttpUtils.indexUrl())
            val bundle = Bundle().apply {
                putSerializable("web_param", params)
            }

            var routePath:String = ""
            if (AccountHelper.isShowProtist()) {
                routePath = "/app/page_home"
            } else {
                routePath = "/app/page_common_webview"
            }
            RouterUtils.navigate(
                StackManager.getInstance()
                    .getTopActivity(), routePath, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP,null,object :RouteCallBack(){
                    override fun onArrival(postcard: Postcard?) {
                        StackManager.getInstance().finishActivitiesOfClass(CodeLoginActivity::class.java)
                    }
                }
            )
        } else {
            super.onBackButtonClick()
        }
    }

    override fun onBackPressed() {
        if (isBackMain) {
            var params: WebViewParams = WebViewParams("", HttpUtils.indexUrl())
            val bundle = Bundle().apply {
                putSerializable("web_param", params)
            }

            var routePath:String = ""
            if (AccountHelper.isShowProtist()) {
                routePath = "/app/page_home"
            } else {
                routePath = "/app/page_common_webview"
            }
            RouterUtils.navigate(
                StackManager.getInstance()
                    .getTopActivity(), routePath, bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP,null,object :RouteCallBack(){
                    override fun onArrival(postcard: Postcard?) {
                        StackManager.getInstance().finishActivitiesOfClass(CodeLoginActivity::class.java)
                    }
                }
            )
        } else {
            super.onBackPressed()
        }
    }
    /**
     * The first-start dialog does not block: initUI and initData run right away, whatever the user
     * later picks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        if (AccountHelper.isFirstStart()) {
            var dialog = ComplianceDialog(this@CodeLoginActivity,
                object : ComplianceDialog.ComplianceDialogClickListener {
                    override fun onAgreeBtnClick() {
                        // The current versionName is stored under app_first_start before the SDKs
                        // are initialised and the app-start event is tracked.
                        SharedManager.putStringSync("app_first_start", SystemUtil.getAppInfo().versionName)

                        AppSdkUtil.initSdks()
                        AppSdkUtil.syncScreenMetrics()
                        SensorsManager.trackEventWithData("APP_Start_galrirex", StartAPPBean("1"))


                    }

                    // Declining closes this screen.
                    override fun onDisAgreeBtnClick() {
                        finish()
                    }
                })
            dialog.show()
        }
        initUI()
        initData()


    }

    override fun initData() {
    }

    override fun onExceptionButtonClick() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_code_login;
    }

    override fun getPageTitle(): String? {
        return "验证码登录页"
    }

    /**
     * Also used as the page name in the tracking events sent from the code 24 dialog.
     */
    override fun getTitleText(): String? {
        return "登录"
    }
}
