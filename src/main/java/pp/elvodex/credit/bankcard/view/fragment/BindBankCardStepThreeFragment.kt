/*
 * Runs the verification-code step of binding a bank card, where the user receives an SMS-style
 * code and enters six digits that are sent to BindBankCardStepThreeViewModel for checking.
 * initView wires the ViewModel's error, loading and verify-message LiveData to toasts, a progress
 * dialog and an inline tip, and mirrors the hidden code field into six single-character boxes.
 * Both the first onResume and each setUserVisibleHint(true) go through refreshStepTips, which
 * starts the 60-second countdown and shows the activity's tips; only the resend button actually
 * requests a new code. setCountdownEnabled switches the resend control between its disabled
 * countdown look and its clickable look.
 */
package pp.elvodex.credit.bankcard.view.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.Observer

import com.bytedance.applog.tracker.Tracker
import com.elvodex.credit.R
import com.elvodex.credit.databinding.FragmentBindBankcardStep3Binding
import com.elvodex.framework.ToastUtil
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.middlemodule.base.BaseMVVMFragment
import com.elvodex.middlemodule.eventbus.EventBusParams
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.utils.ProgressDialogUtil
import com.elvodex.middlemodule.widget.MessageCountDownView

import pp.elvodex.credit.bankcard.view.activity.BindBankCardActivity
import pp.elvodex.credit.bankcard.viewmodel.BindBankCardStepThreeViewModel

class BindBankCardStepThreeFragment : BaseMVVMFragment<BindBankCardStepThreeViewModel, FragmentBindBankcardStep3Binding>() {

    /**
     * Copied from the host activity's extra on resume and on visibility changes; sendVerifyCode
     * reads extra from the activity again rather than using this copy.
     */
    private var phone = ""

    override fun getLayoutId(): Int = R.layout.fragment_bind_bankcard_step3

    override fun createViewModel(): BindBankCardStepThreeViewModel = BindBankCardStepThreeViewModel()

    override fun onEventMainThread(event: EventBusParams?) {
        super.onEventMainThread(event)
    }

    override fun initView() {
        dataBinding.clickDelegate = ClickDelegate()

        // Also serves as a plain toast channel: sendVerifyCode posts the "code sent" message here
        // when no request is made.
        viewModel.errorLiveData.observe(this, Observer {
            ToastUtil.showText(context, it)
        })

        viewModel.loadingLiveData.observe(this, Observer {
            if (it) {
                ProgressDialogUtil.showProgressDialog(context)
            } else {
                ProgressDialogUtil.dismissProgressDialog()
            }
        })

        // An empty or null message hides the inline tip, so the ViewModel clears a previous error
        // by posting an empty value.
        viewModel.verifyMessageLiveData.observe(this, Observer {
            if (TextUtils.isEmpty(it)) {
                dataBinding.bindBandcardStep4CodeErrorTips.visibility = View.GONE
            } else {
                dataBinding.bindBandcardStep4CodeErrorTips.text = it
                dataBinding.bindBandcardStep4CodeErrorTips.visibility = View.VISIBLE
            }
        })

        // Countdown text changes need no handling here
        dataBinding.verifycodeViewCountdown.setOnTextChangeListen { it.toString() }

        // When the countdown finishes, the resend control becomes clickable again with its idle
        // label.
        dataBinding.verifycodeViewCountdown.setCountDownListener(object : MessageCountDownView.OnCountDownListener {
            override fun onCountDownFinish() {
                setCountdownEnabled(true)
            }
        })

        // The manual resend path is the only caller that passes true, so it is the only place that
        // makes sendVerifyCode call viewModel.sendCode.
        dataBinding.bindBandcardStep4CountdownView.setOnClickListener {
            Tracker.l(it)
            if (!DoubleClickUtil.getInstance().isClickValid()) {
                return@setOnClickListener
            }
            sendVerifyCode(true)
        }

        dataBinding.verifycodeEidttext.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // All six boxes are cleared first and then refilled from the current text, so deleting
            // characters empties the trailing boxes without tracking which ones changed.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val keyLength = s.length
                dataBinding.verifycodeView1.text = ""
                dataBinding.verifycodeView2.text = ""
                dataBinding.verifycodeView3.text = ""
                dataBinding.verifycodeView4.text = ""
                dataBinding.verifycodeView5.text = ""
                dataBinding.verifycodeView6.text = ""
                if (keyLength > 0) {
                    // Only indexes 0 to 5 have a branch, so any characters after the sixth are not
                    // shown; for "12345", boxes 1 to 5 get one digit each and box 6 stays empty.
                    for (i in 0 until keyLength) {
                        when (i) {
                            0 -> dataBinding.verifycodeView1.text = s.toString().substring(0, 1)
                            1 -> dataBinding.verifycodeView2.text = s.toString().substring(1, 2)
                            2 -> dataBinding.verifycodeView3.text = s.toString().substring(2, 3)
                            3 -> dataBinding.verifycodeView4.text = s.toString().substring(3, 4)
                            4 -> dataBinding.verifycodeView5.text = s.toString().substring(4, 5)
                            5 -> dataBinding.verifycodeView6.text = s.toString().substring(5, 6)
                        }
                    }
                }
                // Only the button background reflects completeness; submitVerifyCode checks the
                // length of 6 again on its own.
                if (keyLength == 6) {
                    dataBinding.bindBandcardStep4Next.setBackgroundResource(R.drawable.bg_rectangle_0032a1)
                } else {
                    dataBinding.bindBandcardStep4Next.setBackgroundResource(R.drawable.bg_rectangle_b6bfd4)
                }
            }
        })
    }

    /**
     * Ensures that onResume starts the countdown and refreshes the tips only the first time this
     * fragment instance resumes.
     */
    private var hasShownTips = false

    override fun onResume() {
        super.onResume()
        if (activity is BindBankCardActivity) {
            // The phone is read again here: the activity may have changed the reserved number
            // since the last read. The code requests carry the card's gid (the activity's cardNo).
            phone = (activity as BindBankCardActivity).extra
        }
        if (!hasShownTips) {
            hasShownTips = true
            refreshStepTips(false)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    /**
     * Does nothing unless the host is BindBankCardActivity with a non-empty extra. With true, it
     * requests a code for the activity's cardNo; with false, it only shows the "code sent" toast.
     * Either way, it then disables the resend control and starts a 60-second countdown.
     */
    private fun sendVerifyCode(isSendRequest: Boolean) {
        if (activity is BindBankCardActivity) {
            val phone = (activity as BindBankCardActivity).extra
            if (!TextUtils.isEmpty(phone)) {
                if (isSendRequest) {
                    viewModel.sendCode((activity as BindBankCardActivity).cardNo)
                } else {
                    viewModel?.errorLiveData?.value = "验证码已发送"
                }
                // The control is disabled before the countdown starts, so a click during the
                // countdown cannot send a second request.
                setCountdownEnabled(false)
                dataBinding.verifycodeViewCountdown.setStartTime(60L)
                dataBinding.verifycodeViewCountdown.startCountdown()
            }
        }
    }

    /**
     * Runs on every visibility change and refreshes phone. Becoming visible restarts the countdown
     * through refreshStepTips(false) without sending a request.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (activity is BindBankCardActivity) {
            phone = (activity as BindBankCardActivity).extra
        }
        if (isVisibleToUser) {
            refreshStepTips(false)
        }
    }

    /**
     * The countdown is started before the tips are read, and the tips label keeps its current text
     * when the activity returns empty tips.
     */
    private fun refreshStepTips(isSendRequest: Boolean) {
        sendVerifyCode(isSendRequest)

        if (activity is BindBankCardActivity) {
            val tips = (activity as BindBankCardActivity).getVerifyTips()
            if (!TextUtils.isEmpty(tips)) {
                dataBinding.bindBandcardStep4Tips2.text = tips
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The disabled labels wrap the running countdown view in an opening and a closing parenthesis.
     * The enabled state clears both the countdown text and the closing part, so only the first
     * label's text remains.
     */
    private fun setCountdownEnabled(isEnable: Boolean) {
        if (isEnable) {
            dataBinding.bindBandcardStep4CountdownView.isEnabled = true
            dataBinding.verifycodeCountdownView1.setTextColor(Color.parseColor("#3080FE"))
            dataBinding.verifycodeCountdownView2.setTextColor(Color.parseColor("#3080FE"))
            dataBinding.verifycodeViewCountdown.setTextColor(Color.parseColor("#3080FE"))
            dataBinding.verifycodeViewCountdown.text = ""
            dataBinding.verifycodeCountdownView1.text = "重新获取"
            dataBinding.verifycodeCountdownView2.text = ""
        } else {
            dataBinding.bindBandcardStep4CountdownView.isEnabled = false
            dataBinding.verifycodeCountdownView1.setTextColor(Color.parseColor("#9B9B9B"))
            dataBinding.verifycodeCountdownView2.setTextColor(Color.parseColor("#9B9B9B"))
            dataBinding.verifycodeViewCountdown.setTextColor(Color.parseColor("#9B9B9B"))
            dataBinding.verifycodeCountdownView1.text = "重新获取("
            dataBinding.verifycodeCountdownView2.text = ")"
        }
    }

    /**
     * Bound to the layout through clickDelegate, so submitVerifyCode is called from the layout's
     * click binding.
     */
    inner class ClickDelegate {

        fun submitVerifyCode(view: View) {
            if (!DoubleClickUtil.getInstance().isClickValid()) {
                return
            }
            SensorsManager.trackIconClick("添加银行卡-提交验证码", "添加银行卡")
            // Submits only when exactly six characters have been entered, passing the activity's
            // cardNo together with the code; any other length shows a toast asking for the code
            // instead.
            if (dataBinding.verifycodeEidttext.text.length == 6) {
                viewModel.verifyCode((activity as BindBankCardActivity).cardNo, dataBinding.verifycodeEidttext.text.toString())
            } else {
                ToastUtil.showText(context, "请输入验证码")
            }
        }
    }
}
