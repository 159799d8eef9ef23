/*
 * Shows the card held by the hosting BindBankCardActivity (bank logo, bank name, credit or debit
 * label), takes a phone number and asks BindBankCardStepTwoViewModel to bind the card with it. The
 * card is read again from the activity on every refresh, which runs from onResume and whenever the
 * fragment becomes visible to the user. Event bus messages make the view model cache the
 * activity's card or clear that cache. The view model's LiveData shows toasts and opens or closes
 * a progress dialog. ClickDelegate handles the layout's clear and next buttons.
 */
package pp.elvodex.credit.bankcard.view.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.elvodex.credit.R
import com.elvodex.credit.databinding.FragmentBindBankcardStep2Binding
import com.elvodex.framework.ToastUtil
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.middlemodule.base.BaseMVVMFragment
import com.elvodex.middlemodule.eventbus.EventBusParams
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.utils.ProgressDialogUtil
import pp.elvodex.credit.bankcard.view.activity.BindBankCardActivity
import pp.elvodex.credit.bankcard.viewmodel.BindBankCardStepTwoViewModel
import pp.elvodex.credit.utils.BankcardUtil
import pp.elvodex.credit.utils.EditViewUtil
import pp.elvodex.credit.utils.clearSpace

class BindBankCardStepTwoFragment : BaseMVVMFragment<BindBankCardStepTwoViewModel, FragmentBindBankcardStep2Binding>() {

    /**
     * The phone field that already has the formatter and bold watcher attached. updateBankCardView
     * runs on every resume and visibility change, so the identity check adds the watchers once for
     * each view instance and again only when the binding holds a new field object.
     */
    private var phoneWatchedView: View? = null

    /**
     * "key_bankcard_bind_save" caches the activity's current card in the view model and does
     * nothing when the card is null. "key_bankcard_bind_clear" drops the cache. Other keys are
     * ignored.
     */
    override fun onEventMainThread(event: EventBusParams?) {
        super.onEventMainThread(event)
        event?.run {
            when (key) {
                "key_bankcard_bind_save" -> {
                    if (activity is BindBankCardActivity) {
                        val bankcard = (activity as BindBankCardActivity).bankCardInfo
                        bankcard?.run { viewModel.cacheBankCardInfo(this) }
                    }
                }
                "key_bankcard_bind_clear" -> viewModel.clearCardInfoCache()
            }
        }
    }

    private fun updateBankCardView() {
        if (activity is BindBankCardActivity) {
            val bankCardBean = (activity as BindBankCardActivity).bankCardInfo
            bankCardBean?.run {
                // When getBankLogo returns null, the card background and icon keep whatever they
                // showed before.
                BankcardUtil.getBankLogo(bankName!!)?.run {
                    dataBinding.bindBandcardNum2.setBackgroundResource(backDrawableId)
                    dataBinding.bindBandcardNumIcon2.setImageResource(basic)
                }
                dataBinding.bindBandcardNumName.text = bankCardBean.bankName
                // The click handlers are attached only when the activity holds a card, and they
                // are attached again on each refresh.
                dataBinding.clickDelegate = ClickDelegate()
                // Only cardType 1 shows the credit card label. Every other value, including 0,
                // shows the debit card label.
                when (cardType) {
                    1 -> dataBinding.bindBandcardNumType.text = "信用卡"
                    else -> dataBinding.bindBandcardNumType.text = "借记卡"
                }
            }
        }

        // The clear button is hidden on each refresh. Only the formatter callback shows it again,
        // and it does so when the number is non-empty after clearSpace().
        dataBinding.bindBandcardClear.visibility = View.GONE
        if (phoneWatchedView !== dataBinding.bindBandcardPhone) {
            phoneWatchedView = dataBinding.bindBandcardPhone
            EditViewUtil.addPhoneFormatter(dataBinding.bindBandcardPhone, Runnable {
                if (dataBinding.bindBandcardPhone.text.toString().clearSpace().isNotEmpty()) {
                    dataBinding.bindBandcardClear.visibility = View.VISIBLE
                } else {
                    dataBinding.bindBandcardClear.visibility = View.GONE
                }
            })
            EditViewUtil.addBoldTypefaceWatcher(dataBinding.bindBandcardPhone)
        }
    }

    override fun onResume() {
        super.onResume()
        updateBankCardView()
    }

    // ---------------------------------------------------------------------------------------------------------------- View初始化
    override fun initView() {
        // Each message string is shown as a toast. A loading value of true opens the progress
        // dialog, and false or null closes it.
        viewModel.messageLiveData.observe(this, Observer { ToastUtil.showText(context, it) })
        viewModel.loadingLiveData.observe(this, Observer {
            when (it) {
                true -> ProgressDialogUtil.showProgressDialog(context)
                else -> ProgressDialogUtil.dismissProgressDialog()
            }
        })
    }

    /**
     * Refreshing here lets card details that changed while the fragment was hidden appear once it
     * becomes visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            updateBankCardView()
        }
    }

    // ---------------------------------------------------------------------------------------------------------------- 数据初始化
    override fun createViewModel(): BindBankCardStepTwoViewModel = BindBankCardStepTwoViewModel()

    override fun initData(savedInstanceState: Bundle?) {

    }

    // ---------------------------------------------------------------------------------------------------------------- 其他方法
    override fun getLayoutId(): Int = R.layout.fragment_bind_bankcard_step2

    inner class ClickDelegate {

        fun onClearClick(view: View) {
            // Repeated taps within the interval enforced by DoubleClickUtil are dropped.
            if (!DoubleClickUtil.getInstance().canClick()) return
            SensorsManager.trackIconClick("添加银行卡-情况手机号", "添加银行卡")
            dataBinding.bindBandcardPhone.setText("")
        }

        /**
         * An empty number after clearSpace() brings up the enter-phone-number prompt. Otherwise
         * the card number, bank name and type come from the activity's card and go to bindCard
         * with the phone. If the activity has no card, nothing is sent.
         */
        fun onNextClick(view: View) {
            if (!DoubleClickUtil.getInstance().canClick()) return
            SensorsManager.trackIconClick("添加银行卡-输入手机号下一步", "添加银行卡")
            val phone = dataBinding.bindBandcardPhone.text.toString().clearSpace()
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showText(context, "请输入手机号码")
            } else {
                if (activity is BindBankCardActivity) {
                    val bankcard = (activity as BindBankCardActivity).bankCardInfo
                    bankcard?.run {
                        dataBinding.bindBandcardPhone.text
                        viewModel.bindCard(cardNo, phone, bankName, cardType)
                    }
                }
            }
        }

    }

}
