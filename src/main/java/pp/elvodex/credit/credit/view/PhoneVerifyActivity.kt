/*
 * Shows an SMS code entry screen for a bank card check. An input field mirrors its characters into
 * six single-character views, and when the field reaches six characters PhoneVerifyViewModel is
 * asked to verify them against operatorBankcardGid. A 60-second countdown gates the resend
 * control, and updateCountdownStyle switches it between a grey, disabled countdown label and a
 * clickable resend label. onCreate runs initListeners before initData, so the first countdown
 * starts before operatorBankcardGid is read from the intent. Loading and error LiveData from the
 * view model drive a progress dialog and toasts.
 */
package pp.elvodex.credit.credit.view

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.annotation.Route
import com.talvinia.ppstock.keyboard.KeyboardManager
import com.elvodex.credit.R
import com.elvodex.credit.databinding.ActivityPhoneVerifyBinding
import com.elvodex.framework.ToastUtil
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.base.BaseMVVMActivity
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.utils.ProgressDialogUtil
import com.elvodex.middlemodule.widget.MessageCountDownView
import pp.elvodex.credit.credit.viewmodel.PhoneVerifyViewModel

@Route(path = "/app/page_phone_verify")
class PhoneVerifyActivity : BaseMVVMActivity<PhoneVerifyViewModel, ActivityPhoneVerifyBinding>() {


    var keyboardManager: KeyboardManager? = null
    /**
     * Filled from the intent in initData. While it is empty, neither sending nor verifying a code
     * reaches the view model.
     */
    private var operatorBankcardGid: String = ""




    /**
     * 重新获取短信验证码
     */
    private fun resendVerifyCode() {
        // Disables the control and restarts the 60-second countdown before any request, so a
        // repeat tap is blocked even when no card id is present and nothing is sent.
        SensorsManager.trackIconClick("重新获取验证码", "验证码输入页")
        updateCountdownStyle(false)
        dataBinding.verifycodeViewCountdown.setStartTime(60)
        dataBinding.verifycodeViewCountdown.startCountdown()
        if (!TextUtils.isEmpty(operatorBankcardGid)){
            viewModel.sendBankCardCode(operatorBankcardGid)
        }
    }

    /**
     * 切换重新获取按钮的可点击状态及样式
     *
     * @param isEnable 倒计时结束、可重新获取时为 true
     */
    private fun updateCountdownStyle(isEnable: Boolean) {
        if (isEnable) {
            dataBinding.bindBandcardStep4CountdownView.isEnabled = true
            dataBinding.verifycodeCountdownView1.setTextColor(Color.parseColor("#3080FE"))
            dataBinding.verifycodeCountdownView2.setTextColor(Color.parseColor("#3080FE"))
            dataBinding.verifycodeViewCountdown.setTextColor(Color.parseColor("#3080FE"))
            // Clearing the countdown text leaves only the resend label visible once the timer has
            // finished.
            dataBinding.verifycodeViewCountdown.text = ""
            dataBinding.verifycodeCountdownView1.text = "重新获取"
            dataBinding.verifycodeCountdownView2.text = ""
        } else {
            dataBinding.bindBandcardStep4CountdownView.isEnabled = false
            dataBinding.verifycodeCountdownView1.setTextColor(Color.parseColor("#9B9B9B"))
            dataBinding.verifycodeCountdownView2.setTextColor(Color.parseColor("#9B9B9B"))
            dataBinding.verifycodeViewCountdown.setTextColor(Color.parseColor("#9B9B9B"))
            // While disabled, the two side labels carry the resend text with an opening
            // parenthesis and the closing parenthesis shown alongside the countdown.
            dataBinding.verifycodeCountdownView1.text = "重新获取验证码("
            dataBinding.verifycodeCountdownView2.text = ")"
        }
    }

    override fun createViewModel(): PhoneVerifyViewModel {
        return PhoneVerifyViewModel()
    }



    override fun initData() {
        super.initData()
        // The extra is read as Serializable and cast to String. Without the extra, the id stays
        // empty.
        if (intent.hasExtra("operatorBankcardGid")) {
            val bundleExtra = intent.getSerializableExtra("operatorBankcardGid")
            operatorBankcardGid = bundleExtra as String
        }
        keyboardManager = KeyboardManager(this, dataBinding.mainRoot)
        keyboardManager?.bindKeyboard(dataBinding.verifycodeEidttext, 1)?.showForRegisteredEditText(dataBinding.verifycodeEidttext)

        keyboardManager = KeyboardManager(this, dataBinding.mainRoot)

    }

    override fun initListeners() {
        dataBinding.item = viewModel
        // The phone number label comes from the stored account, not from the intent.
        val phone = findViewById<TextView>(R.id.tv_phone)
        phone.text = AccountHelper.getUserPhone()
        viewModel.errorMessage.observe(this,
                Observer { t -> ToastUtil.showText(this, t) })
        dataBinding.verifycodeViewCountdown.setOnTextChangeListen { it.toString() }
        dataBinding.verifycodeViewCountdown.setCountDownListener(object : MessageCountDownView.OnCountDownListener {
            override fun onCountDownFinish() {
                updateCountdownStyle(true)
            }
        })
        dataBinding.bindBandcardStep4CountdownView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Taps rejected by DoubleClickUtil are dropped, so rapid taps cannot restart the
                // countdown or send several resend requests.
                if (!DoubleClickUtil.getInstance().isClickAllowed()){
                    return
                }
                resendVerifyCode()
            }
        })
        dataBinding.verifycodeEidttext.addTextChangedListener(object : TextWatcher {
            // Rebuilds all six boxes from the whole text on every change, so deletions and pastes
            // are handled the same way as typing.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val length = s.length
                dataBinding.verifycodeView1.text = ""
                dataBinding.verifycodeView2.text = ""
                dataBinding.verifycodeView3.text = ""
                dataBinding.verifycodeView4.text = ""
                dataBinding.verifycodeView5.text = ""
                dataBinding.verifycodeView6.text = ""

                // Characters past the sixth fall into the empty else branch and are not shown. For
                // example, text "1234" fills boxes one to four and leaves five and six blank.
                if (length > 0) {
                    for (i in 0 until length) {
                        when (i) {
                            0 -> dataBinding.verifycodeView1.text = s.substring(0, 1)
                            1 -> dataBinding.verifycodeView2.text = s.substring(1, 2)
                            2 -> dataBinding.verifycodeView3.text = s.substring(2, 3)
                            3 -> dataBinding.verifycodeView4.text = s.substring(3, 4)
                            4 -> dataBinding.verifycodeView5.text = s.substring(4, 5)
                            5 -> dataBinding.verifycodeView6.text = s.substring(5, 6)
                            else -> {
                            }
                        }
                    }
                }

                // Verification fires only at exactly six characters; for "123456" the view model
                // receives that code with the card id. Deleting a character and typing back to six
                // sends another request.
                if (length == 6) {
                	if (!TextUtils.isEmpty(operatorBankcardGid)){
						viewModel.verifyBankCardCode(s.toString(),operatorBankcardGid)
						SensorsManager.trackIconClick("验证码输入完成", "验证码输入页")
					}

                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Starts the first countdown as the screen opens; unlike resendVerifyCode, this path sends
        // no code request.
        updateCountdownStyle(false)
        dataBinding.verifycodeViewCountdown.setStartTime(60)
        dataBinding.verifycodeViewCountdown.startCountdown()
        // The progress dialog is shown while the view model reports loading and dismissed as soon
        // as loading turns false.
        viewModel.loading.observe(this, Observer<Boolean> {
            if (it) {
                ProgressDialogUtil.showProgressDialog(this)
            } else {
                ProgressDialogUtil.dismissProgressDialog()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListeners()
        initData()
    }

    override fun onExceptionButtonClick() {
        TODO("not implemented")
    }

    override fun getTitleText(): String? {
        return "验证手机号"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_phone_verify
    }

}
