/*
 * Runs the first step of adding a bank card: it shows the account's real name, takes a card number
 * through a formatting input field and sends a checked number to the view model. Error and loading
 * states from the view model are observed once in initView and turned into toasts and a progress
 * dialog. The clear and next buttons reach ClickDelegate through the data binding. Each tap is
 * first passed through a double-click guard, then logged to analytics.
 */
package pp.elvodex.credit.bankcard.view.fragment

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.elvodex.credit.R
import com.elvodex.credit.databinding.FragmentBindBankcardStep1Binding
import com.elvodex.framework.ToastUtil
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.base.BaseMVVMFragment
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.utils.ProgressDialogUtil
import pp.elvodex.credit.bankcard.viewmodel.BindBankCardStepOneViewModel
import pp.elvodex.credit.utils.BankcardUtil
import pp.elvodex.credit.utils.EditViewUtil
import pp.elvodex.credit.utils.clearSpace

class BindBankCardStepOneFragment : BaseMVVMFragment<BindBankCardStepOneViewModel, FragmentBindBankcardStep1Binding>() {
    override fun getLayoutId(): Int = R.layout.fragment_bind_bankcard_step1
    override fun createViewModel(): BindBankCardStepOneViewModel = BindBankCardStepOneViewModel()
    
    override fun initData(savedInstanceState: Bundle?) {}
    override fun onResume() {
        super.onResume()
    }

    override fun initView() {
        dataBinding.clickDelegate = ClickDelegate()
        // The real name is put into the string resource's format, and the result is parsed as HTML
        // so that any markup in the resource is rendered in the label.
        val fullName = String.format(getString(R.string.bind_bankcard_name), AccountHelper.getRealName())
        dataBinding.bindBandcardName.text = Html.fromHtml(fullName)
        viewModel.errorLiveData.observe(this, Observer<String> { error -> ToastUtil.showText(context, error) })
        // A true value shows the progress dialog and false dismisses it.
        viewModel.loadingLiveData.observe(this, Observer<Boolean> { loading ->
            if (loading)
                ProgressDialogUtil.showProgressDialog(context)
            else
                ProgressDialogUtil.dismissProgressDialog()
        })
        // The clear button starts hidden; afterwards only the formatter callback below changes its
        // visibility.
        dataBinding.bindBandcardClear.visibility = View.GONE
        EditViewUtil.addBankCardFormatter(dataBinding.bindBandcardNum, Runnable {
            // The text is tested after clearSpace(), so the formatter's spacing is not counted
            // when deciding whether there is anything to clear.
            if (dataBinding.bindBandcardNum.text.toString().clearSpace().isNotEmpty())
                dataBinding.bindBandcardClear.visibility = View.VISIBLE
            else
                dataBinding.bindBandcardClear.visibility = View.GONE
        })
        EditViewUtil.addBoldTypefaceWatcher(dataBinding.bindBandcardNum)
    }
    
    inner class ClickDelegate {
        fun onClearClick(view: View) {
            // If the guard refuses the tap, the method returns before the analytics event, so
            // dropped taps are not tracked.
            if (!DoubleClickUtil.getInstance().canClick()) return
            //神策埋点
            SensorsManager.trackIconClick("添加银行卡-清空银行卡号", "添加银行卡")
            dataBinding.bindBandcardNum.text.clear()
        }
        
        fun onNextClick(view: View) {
            if (!DoubleClickUtil.getInstance().canClick()) return
            //神策埋点
            SensorsManager.trackIconClick("添加银行卡-输入银行卡号下一步", "添加银行卡")
            // The empty check runs before the validity check so that blank input gets its own
            // message. Only a number that passes both checks is passed to queryBankCardInfo.
            val cardNo = dataBinding.bindBandcardNum.text.toString().clearSpace()
            if (TextUtils.isEmpty(cardNo)) {
                ToastUtil.showText(context, "请输入银行卡号")
            } else if (!BankcardUtil.isValidBankCard(cardNo)) {
                ToastUtil.showText(context, "请输入正确的银行卡号")
            } else {
                viewModel.queryBankCardInfo(cardNo)
            }
        }
    }

}
