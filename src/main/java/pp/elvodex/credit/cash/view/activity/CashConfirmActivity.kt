/*
 * Shows a confirmation screen for a cash withdrawal described by the GetCashBean passed in the
 * intent. It asks CashConfirmViewModel for withdraw channel data and fills the amount, first
 * repayment, bank card and contract area from the view model's LiveData. A ClickDelegate is bound
 * to the layout and to both pop-up panels, and it handles every tap. The agreement checkbox state
 * is kept in insuranceChecked, is changed only through renderInsuranceCheckbox, and decides
 * whether the next-step tap submits the loan. An SMS code panel is shown or hidden by
 * progressLiveData and passes resend requests and completed codes back to the view model.
 */
package pp.elvodex.credit.cash.view.activity

import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.elvodex.credit.R
import com.elvodex.credit.databinding.ActivityCashConfirmBinding
import com.elvodex.framework.ToastUtil
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.base.BaseMVVMActivity
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.EnterPageBean
import com.elvodex.middlemodule.sensorsdata.bean.LeavePageBean
import com.elvodex.middlemodule.utils.ProgressDialogUtil
import com.elvodex.middlemodule.utils.StackManager
import pp.elvodex.credit.cash.model.GetCashAdapter
import pp.elvodex.credit.cash.model.bean.GetCashBean
import pp.elvodex.credit.cash.model.bean.resp.ContractTemplatesBean
import pp.elvodex.credit.cash.model.bean.resp.SubReapyPlanBean
import pp.elvodex.credit.cash.view.VerifyCodeViewManagerPanel
import pp.elvodex.credit.cash.viewmodel.CashConfirmViewModel
import pp.elvodex.credit.utils.BigDecimalUtils

/**
 * Other modules open this screen by route. They must supply a "cash_bean" extra, and they may add
 * an int "productType" that is read only for page tracking.
 */
@Route(path = "/app/page_cashConfirm")
class CashConfirmActivity : BaseMVVMActivity<CashConfirmViewModel, ActivityCashConfirmBinding>() {

    /**
     * Holds the withdrawal details taken from the intent. Because it is lateinit, it must be
     * assigned in onCreate before createViewModel or initViews reads it.
     */
    private lateinit var mData: GetCashBean
    /**
     * Holds the repayment installments from the latest withdraw channel response. It stays null
     * until a response arrives, and until then the repayment plan tap does nothing.
     */
    private var subRepayPlans : List<SubReapyPlanBean> ?= null
    /**
     * Holds the contracts from the same response. The contracts panel lists them, and the
     * agreement text uses the first contract's name.
     */
    private var contractTemplates : List<ContractTemplatesBean> ?= null
    private lateinit var mVerifyPlan: VerifyCodeViewManagerPanel
    /**
     * Starts true, but initViews renders it false straight away. Only an empty contract list or a
     * tap on the checkbox sets it true again, and onNextStepClick is the only place that reads it.
     */
    private var insuranceChecked = true

    override fun getLayoutId(): Int {
        return R.layout.activity_cash_confirm
    }

    override fun getTitleText(): String {
        // This title also begins every click tracking label in ClickDelegate.
        return "借款确认"
    }

    override fun onExceptionButtonClick() {
    }

    fun enableBackButton(): Boolean {
        return true
    }

    /**
     * The bean is read before super.onCreate, so mData is already set if the base class builds the
     * view model there. initViews runs before initData, so the observers exist before the first
     * request starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (intent.hasExtra("cash_bean")) {
            mData = intent.getSerializableExtra("cash_bean") as GetCashBean
        }
        super.onCreate(savedInstanceState)
        initViews()
        initData()
    }

    override fun onDestroy() {
        viewModel.initData()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The productType extra defaults to -1 when it is absent and is sent as a string.
        SensorsManager.trackEventWithData("Leave_page_galrirex", LeavePageBean(getPageTitle(), "", "", "", "", "花鸭借钱", intent.getIntExtra("productType", -1).toString(), "", ""))
    }

    override fun onResume() {
        super.onResume()
        // The name of the activity below this one in the stack is recorded as the source page of
        // the enter event.
        val preActivity = StackManager.getInstance().getActivityName(StackManager.getInstance().getPreviousActivity())
        SensorsManager.trackEventWithData("Enter_page_galrirex", EnterPageBean(getPageTitle(), "", preActivity, "", "", "花鸭借钱", intent.getIntExtra("productType", -1).toString(), "", ""))
    }

    override fun createViewModel(): CashConfirmViewModel {
        // The view model gets the bean from the intent. If mData has not been assigned yet, the
        // lateinit access throws.
        return CashConfirmViewModel(mData)
    }

    override fun initData() {
        super.initData()
        // The result of this request comes back through withdrawChannelLiveData, which initViews
        // observes.
        viewModel.requestWithdrawChannel()
    }

    fun initViews() {
        // The repayment plan panel and the contracts panel each get their own GetCashAdapter
        // instance. Each panel also gets a delegate so that its close button works.
        dataBinding.getCashconfirmRepaymentPlan.setAdapter(GetCashAdapter())
        dataBinding.getCashconfirmRepaymentPlan.setClickDelegate(ClickDelegate())

        dataBinding.getCashconfirmContracts.setAdapter(GetCashAdapter())
        dataBinding.getCashconfirmContracts.setClickDelegate(ClickDelegate())

        dataBinding.setClickDelegate(ClickDelegate())
        dataBinding.cashConfirmAmount.setTypeface(Typeface.createFromAsset(assets, "font/DIN-Alternate-Bold.ttf"));
        // The panel starts hidden and appears only when progressLiveData emits true.
        mVerifyPlan = VerifyCodeViewManagerPanel(dataBinding.getCashconfirmVerfycodeView.root, this).apply {
            setOnVerifyPanListen(object : VerifyCodeViewManagerPanel.OnVerifyPanListen {
                override fun onResendClick() {
                    viewModel.sendMsgCode()
                }

                override fun onCodeComplete(verifyCode: String) {
                    viewModel.verifyMsgCode(verifyCode)
                }
            })
            setContentText("验证码已发送到${AccountHelper.getLoginPhone()}")
            hide()
        }

        // Bank short name followed by the last four digits of the card number
        val ss = mData.curBankCardInfoBean?.bankShortName + "(" + mData.curBankCardInfoBean?.cardNo?.substring(
                mData.curBankCardInfoBean?.cardNo?.length!! - 4)+ ")"
        // For a 16-digit cardNo, substring(16 - 4) keeps the characters at indices 12 to 15.
        dataBinding.cashConfirmBankcardInfo.text = ss

        viewModel.withdrawChannelLiveData.observe(this, Observer {resp ->
            resp.subLoanInfo?.let {
                dataBinding.cashConfirmAmount.text = it.withdrawAmount.toString()
                subRepayPlans = it.subReapyPlan
                // Shows the first installment's subRepayAmount followed by the yuan character.
                dataBinding.cashConfirmRepaymentInfo.text = "${subRepayPlans?.get(0)?.subRepayAmount}" + '元'
                // A plan with exactly one installment is labelled as due soon. Any other count,
                // including a null plan, is labelled as the first installment due.
                if(it.subReapyPlan != null && it.subReapyPlan!!.size == 1){
                    dataBinding.cashConfirmRepaymentTips.text = "近期应还"
                }else{
                    dataBinding.cashConfirmRepaymentTips.text = "首期应还"
                }
            }

            contractTemplates = resp.contractTemplates
            // A null contract list leaves the contract area and the checkbox unchanged. A
            // non-empty list shows the agreement line, built from an HTML string resource around
            // the first contract's name. An empty list hides the line with INVISIBLE, which keeps
            // its space, and ticks the checkbox so that the next step is not blocked.
            contractTemplates?.run {
                if (!isEmpty()) {
                    dataBinding.cashConfirmContract.visibility = View.VISIBLE
                    val s = String.format(getString(R.string.cash_confirm_contracts), contractTemplates?.get(0)?.contractName)
                    dataBinding.cashConfirmInsuranceRead.text = Html.fromHtml(s)
                } else {
                    dataBinding.cashConfirmContract.visibility = View.INVISIBLE
                    renderInsuranceCheckbox(true)
                }
            }
        })

        // The loading flag drives a shared progress dialog.
        viewModel.loadingLiveData.observe(this, Observer {
            if (it) ProgressDialogUtil.showProgressDialog(this@CashConfirmActivity)
            else ProgressDialogUtil.dismissProgressDialog()
        })

        viewModel.errorLiveData.observe(this, Observer {
            ToastUtil.showText(this@CashConfirmActivity, it)
        })

        viewModel.progressLiveData.observe(this, Observer {
            if (it) mVerifyPlan.show() else mVerifyPlan.hide()
        })

        // The checkbox starts unticked, so the user must tick it unless an empty contract list
        // ticks it automatically.
        renderInsuranceCheckbox(false)
    }

    /**
     * These methods are the targets of the layout's click bindings. Each one returns early when
     * DoubleClickUtil rejects the tap. Otherwise it logs a tracking event labelled with the page
     * title and the action.
     */
    inner class ClickDelegate {
        /**
         * The box is toggled through renderInsuranceCheckbox so that the flag and the image stay
         * in step.
         */
        fun onContractCheckClick(v: View) {
            DoubleClickUtil.getInstance().let {
                if (!it.isValidClick()) return
                if (insuranceChecked) {
                    SensorsManager.trackIconClick(getTitleText() + "-" + "取消协议", getTitleText(), belongsource = "花鸭借钱")
                    renderInsuranceCheckbox(false)
                } else {
                    SensorsManager.trackIconClick(getTitleText() + "-" + "勾选协议", getTitleText(), belongsource = "花鸭借钱")
                    renderInsuranceCheckbox(true)
                }
            }
        }

        fun onViewContractClick(v: View) {
            DoubleClickUtil.getInstance().let {
                if (!it.isValidClick()) return
                SensorsManager.trackIconClick(getTitleText() + "-" + "查看协议", getTitleText(), belongsource = "花鸭借钱")
                // The panel is refilled with the current contract list each time it opens.
                dataBinding.getCashconfirmContracts.adapter?.setData(contractTemplates)
                dataBinding.getCashconfirmContracts.root.visibility = View.VISIBLE
            }
        }

        fun onCloseContractClick(v: View) {
            DoubleClickUtil.getInstance().let {
                if (!it.isValidClick()) return
                SensorsManager.trackIconClick(getTitleText() + "-" + "关闭协议列表弹窗", getTitleText(), belongsource = "花鸭借钱")
                dataBinding.getCashconfirmContracts.root.visibility = View.GONE
            }
        }

        /**
         * The loan is submitted only while the agreement is ticked. Otherwise a toast asks the
         * user to choose the contract agreement.
         */
        fun onNextStepClick(v: View) {
            DoubleClickUtil.getInstance().let {
                if (!it.isValidClick()) return
                SensorsManager.trackIconClick(getTitleText() + "-" + "下一步", getTitleText(), belongsource = "花鸭借钱")
                if (insuranceChecked) {
                    viewModel.submitLoan()
                } else {
                    ToastUtil.showText(this@CashConfirmActivity, "请选择合同协议")
                }
            }
        }

        /**
         * Totals subRepayAmount with BigDecimalUtils.add and writes curIndex 1..n into the
         * installment beans themselves. For example, three installments of 100.5 give curIndex
         * values 1, 2 and 3 and the subtitle "共3期,总应还301.5元". An empty or null plan leaves the
         * panel closed.
         */
        fun onRepaymentPlanClick(v: View) {
            DoubleClickUtil.getInstance().let {
                if (!it.isValidClick()) return
                SensorsManager.trackIconClick(getTitleText() + "-" + "还款计划", getTitleText(), belongsource = "花鸭借钱")
                subRepayPlans?.run {
                    if (!this.isEmpty()) {
                        var totalRepayAmount = 0.0
                        forEach { totalRepayAmount = BigDecimalUtils.add(totalRepayAmount,it.subRepayAmount) }
                        forEachIndexed { index, subReapyPlanBean -> subReapyPlanBean.curIndex = (index + 1)}
                        dataBinding.getCashconfirmRepaymentPlan.repaymentPlanSubtitle.text = "共" + size  + "期,总应还" + totalRepayAmount +"元"
                        dataBinding.getCashconfirmRepaymentPlan.adapter?.setData(subRepayPlans)
                        dataBinding.getCashconfirmRepaymentPlan.root.visibility = View.VISIBLE
                    }
                }

            }
        }

        /**
         * Uses GONE here, unlike the INVISIBLE used for the contract line.
         */
        fun onCloseRepaymentPlanClick(v: View) {
            DoubleClickUtil.getInstance().let {
                if (!it.isValidClick()) return
                SensorsManager.trackIconClick(getTitleText() + "-" + "关闭还款计划弹窗", getTitleText(), belongsource = "花鸭借钱")
                dataBinding.getCashconfirmRepaymentPlan.root.visibility = View.GONE
            }
        }
    }

    /**
     * This is the only writer of insuranceChecked. It swaps between the checked drawable and the
     * unselected mipmap so the image always matches the flag.
     */
    private fun renderInsuranceCheckbox(isCheck: Boolean) {
        insuranceChecked = isCheck
        if (isCheck) {
            dataBinding.cashConfirmInsuranceCheckbox.setImageResource(R.drawable.checkbox_checked)
        } else {
            dataBinding.cashConfirmInsuranceCheckbox.setImageResource(R.mipmap.ic_unselect)
        }
    }
}
