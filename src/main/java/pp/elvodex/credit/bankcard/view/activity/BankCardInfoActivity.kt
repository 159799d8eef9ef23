/*
 * Shows the details of one bank card passed in through the intent and lets the user unbind it.
 * onCreate reads the serialized bean into mData, then calls initListeners and initData.
 * initListeners applies the bank colors and wires the LiveData observers, and initData fills in
 * the masked card number, the limits and the masked phone. Unbinding goes from a confirmation
 * dialog to the view model, and a success event from the event bus then closes the screen.
 */
package pp.elvodex.credit.bankcard.view.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.elvodex.credit.R
import com.elvodex.credit.databinding.ActivityBankcardInfoBinding
import com.elvodex.framework.ToastUtil
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.framework.utils.ResourceUtil
import com.elvodex.middlemodule.base.BaseMVVMActivity
import com.elvodex.middlemodule.eventbus.EventBusParams
import com.elvodex.middlemodule.utils.ProgressDialogUtil
import com.elvodex.middlemodule.utils.StackManager
import com.elvodex.middlemodule.widget.dialog.BaseDialog
import com.elvodex.middlemodule.widget.dialog.DialogHelper
import com.elvodex.middlemodule.widget.dialog.IBaseDialogOnClickListener
import pp.elvodex.credit.bankcard.model.bean.resp.GetBankCardItemBean
import pp.elvodex.credit.bankcard.viewmodel.BankCardInfoViewModel
import pp.elvodex.credit.utils.BankcardUtil
import pp.elvodex.credit.utils.FormatUtil

@Route(path = "/app/page_bankcard_info")
class BankCardInfoActivity : BaseMVVMActivity<BankCardInfoViewModel, ActivityBankcardInfoBinding>() {
    /**
     * Assigned in onCreate only when the extra is present, but every later method reads it.
     * Opening this page without bundle_bankcard_info leaves it uninitialized, and the first access
     * throws.
     */
    lateinit var mData: GetBankCardItemBean
    override fun getTitleText(): String? = ""

    override fun getLayoutId(): Int = R.layout.activity_bankcard_info
    override fun onExceptionButtonClick() {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.hasExtra("bundle_bankcard_info")) {
            mData = intent.getSerializableExtra("bundle_bankcard_info") as GetBankCardItemBean
        }
        // initListeners runs first and already reads mData.logoBean, so mData must be assigned
        // before either call.
        initListeners()
        initData()
    }

    override fun initData() {
        super.initData()
        BankcardUtil.getBankLogo(mData.bankShortName)?.let {
            dataBinding.bankcardInfoIcon2.setImageResource(it.basic)
        }
        dataBinding.bankcardInfoName.text = mData.bankShortName
        // Only the last four digits of the card number are shown
        var num = "****  ****  ****  ${mData.cardNo.substring(mData.cardNo.length-4)}"
        dataBinding.bankcardInfoNum.text = num
        // Both the single and daily limits go through FormatUtil.formatAmount and get a currency
        // sign as a prefix.
        dataBinding.bankcardInfoLimitPerValue.text = "\uffe5${FormatUtil.formatAmount(mData.debitSingleQuota)}"
        dataBinding.bankcardInfoLimitPerDayValue.text = "\uffe5${FormatUtil.formatAmount(mData.debitDailyQuota)}"
        // Mask the middle of the phone number, keeping the first and last three digits
        var phone = "${mData.mobile.substring(0, 3)}****${mData.mobile.substring(mData.mobile.length - 3 ) }"
        // For example, 13812345678 becomes 138****678. A mobile shorter than three characters
        // makes substring throw.
        dataBinding.bankcardInfoPhoneNum.text = phone
    }

    override fun initListeners() {
        super.initListeners()
        titleBar.setIconView(ResourceUtil.getDrawable(R.drawable.common_action_bar_back_white))
        dataBinding.clickDelegate = ClickDelegate()
        // logoBean is set only if the list row found a logo for this bank. Without it, the title
        // bar, header and status bar keep their default colors.
        mData.logoBean?.let {
            titleBar.setBackground(it.backColorId)
            dataBinding.bankcardInfoView.setBackgroundResource(it.backColorId)
            setStatusBarColor(it.backColorId)
        }
        viewModel.errorLiveData.observe(this, object : Observer<String> {
            override fun onChanged(s: String?) {
                ToastUtil.showText(this@BankCardInfoActivity, s)
            }
        })
        // Mirrors the view model's loading flag: true shows the shared progress dialog and false
        // dismisses it.
        viewModel.loadingLiveData.observe(this, object : Observer<Boolean> {
            override fun onChanged(b: Boolean) {
                if (b) ProgressDialogUtil.showProgressDialog(this@BankCardInfoActivity) else ProgressDialogUtil.dismissProgressDialog()
            }
        })

    }

    override fun createViewModel(): BankCardInfoViewModel = BankCardInfoViewModel()

    inner class ClickDelegate {
        fun onUnbindClick(view: View) {
            if (!DoubleClickUtil.getInstance().isValidClick()) {
                return
            }
            DialogHelper.getInstance().showMessageAlertDialog("", "解绑后该银行卡自动还款,收付款等功能无法使用,确定解绑？",
                    "确定", object : IBaseDialogOnClickListener {
                override fun onClick(baseDialog: BaseDialog?, v: View?): Boolean {
                    // The dialog only starts the delete request. Closing the page waits for the
                    // success event handled in onEventMainThread.
                    viewModel.deleteBankCard(mData.bankcardGid)
                    return false
                }
            }, "取消", null)
        }

    }

    override fun onEventMainThread(event: EventBusParams) {
        super.onEventMainThread(event)
        // Only the delete-success key is handled here; the base class call above still receives
        // every event.
        when (event.key) {
            "key_bankcard_delete_success" -> {
                // Finishes the top activity first, then reads topActivity again for the toast, so
                // the toast uses whatever StackManager reports after the finish call.
                StackManager.getInstance().finishTopActivity()
                ToastUtil.showText(StackManager.getInstance().topActivity, "解绑成功")
            }
        }
    }

}
