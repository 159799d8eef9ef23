/*
 * Runs a loan withdrawal form where the user enters an amount, picks a repayment period, a
 * receiving bank card and a loan purpose, and then submits. onCreate reads the product type from
 * the intent, then wires the listeners and LiveData observers, which trigger the first load of
 * base info and bank cards. The observers fill defaults into the view model's shared cashBean, and
 * every later choice from a button, panel or event-bus message writes back to that same bean.
 * onNextClick checks the amount and the three choices in turn before calling applyCash, and a
 * later "key_refresh_base_info" event routes the bean to the confirm page.
 */
package pp.elvodex.credit.cash.view.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.elvodex.credit.R
import com.elvodex.credit.databinding.ActivityGetcashBinding
import com.elvodex.framework.ToastUtil
import com.elvodex.framework.utils.DisplayUtil
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.base.BaseMVVMActivity
import com.elvodex.middlemodule.eventbus.EventBusParams
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.EnterPageBean
import com.elvodex.middlemodule.sensorsdata.bean.FloattingLayerBean
import com.elvodex.middlemodule.sensorsdata.bean.LeavePageBean
import com.elvodex.middlemodule.utils.InputUtils
import com.elvodex.middlemodule.utils.ProgressDialogUtil
import com.elvodex.middlemodule.utils.StackManager
import com.elvodex.middlemodule.widget.loopview.OnItemSelectedListener

import pp.elvodex.credit.cash.model.bean.LoanBaseInfoProductBean
import pp.elvodex.credit.cash.model.bean.LoanPurposeBean
import pp.elvodex.credit.cash.model.bean.resp.LoanBankCardListResp
import pp.elvodex.credit.cash.model.bean.resp.LoanBaseInfoResp
import pp.elvodex.credit.cash.viewmodel.GetCashViewModel
import pp.elvodex.credit.utils.EditViewUtil
import pp.elvodex.credit.utils.FormatUtil
import pp.elvodex.credit.utils.RepaymentPlanUtil
import pp.elvodex.credit.widget.ChooseBankCardPanel
import pp.elvodex.credit.widget.SimpleSingleWheelPanel
import pp.elvodex.credit.widget.dialog.GetCashDetainDialog

@Route(path = "/app/page_getCash")
class GetCashActivity : BaseMVVMActivity<GetCashViewModel, ActivityGetcashBinding>() {

    /**
     * Holds the period buttons in the order renderPeriodButtons appends them, so a button's
     * position matches its index in the products list used for that render.
     */
    private val periodButtons = ArrayList<View>()
    private var selectedPeriodIndex = 0

    /**
     * Kept as a field so the bank-card selection event can hide the panel that onBankCardClick
     * opened.
     */
    private var bankCardPanel: ChooseBankCardPanel? = null

    private var loanPurposePanel: SimpleSingleWheelPanel? = null

    /**
     * Created in onCreate, so it exists before any back press or back-button tap can show it.
     */
    private lateinit var retainDialog: GetCashDetainDialog

    override fun initListeners() {
        super.initListeners()
        // The layout binds its click handlers to this ClickDelegate, whose four methods back the
        // card, purpose, next and borrow-all actions.
        dataBinding.clickDelegate = ClickDelegate()
        dataBinding.getCashAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Runs on every edit, so the tip under the field and cashBean.acount follow each
                // keystroke.
                validateAmountInput()
            }
        })
    }

    override fun initData() {
        super.initData()
        viewModel.baseInfoResult.observe(this, { resp: LoanBaseInfoResp? ->
            viewModel.cashBean.baseInfoResp = resp
            // Prefills the field only when the stored amount is at most 10, so a larger amount
            // already chosen survives a reload. For example, with acount 0 and canBorrowAmount
            // 5000.0, the field shows "5000", the cursor moves to position 4 and acount becomes
            // 5000.
            if (10 >= viewModel.cashBean.acount!!) {
                dataBinding.getCashAmount.setText(calculateMaxBorrowAmount().toString())
                EditViewUtil.setCursorSafely(dataBinding.getCashAmount, calculateMaxBorrowAmount().toString().length, 0)
                viewModel.cashBean.acount = calculateMaxBorrowAmount()
            }
            // Rebuilds the period buttons from the latest products, and the first product becomes
            // the selected period.
            renderPeriodButtons(viewModel.cashBean.baseInfoResp?.products)

            // Picks the first purpose only if none is chosen yet, so a user's earlier pick is kept
            // when base info arrives again.
            if (viewModel.cashBean.curLoanPurposeBean == null) {
                if (viewModel.cashBean.baseInfoResp?.loanPurposeList?.size!! > 0) {
                    viewModel.cashBean.curLoanPurposeBean = viewModel.cashBean.baseInfoResp?.loanPurposeList?.get(0)
                    viewModel.cashBean.curLoanPurposeBean?.let {
                        dataBinding.getCashUseInfo.text = it.purposeName
                    }
                }
            }
        })

        viewModel.bankCardResult.observe(this, { resp: LoanBankCardListResp? ->
            viewModel.cashBean.bankCardResp = resp
            // onResume reloads cards each time the page resumes, and this check stops a reload
            // from replacing a card the user has already chosen.
            if (viewModel.cashBean.curBankCardInfoBean == null) {
                if (viewModel.cashBean.bankCardResp?.withdrawBankcard?.size!! > 0) {
                    viewModel.cashBean.curBankCardInfoBean = viewModel.cashBean.bankCardResp?.withdrawBankcard?.get(0)
                    viewModel.cashBean.curBankCardInfoBean?.let {
                        val cardnoLen = it.cardNo.length
                        // Keeps the last four digits for the label, so a card ending in 1234 from
                        // a bank named ABC shows as "ABC(1234)".
                        val cardno = it.cardNo.substring(cardnoLen - 4)
                        dataBinding.getCashBankcardInfo.text = it.bankShortName + "(" + cardno + ")"
                    }
                }
            }
        })

        viewModel.errorMessage.observe(this, { error: String? ->
            ToastUtil.showText(this@GetCashActivity, error)
        })

        // A null value matches neither branch, so the progress dialog is left as it is.
        viewModel.loading.observe(this, { isLoading: Boolean? ->
            if (isLoading == true) {
                ProgressDialogUtil.showProgressDialog(this@GetCashActivity)
            } else if (isLoading == false) {
                ProgressDialogUtil.dismissProgressDialog()
            }
        })
        // Starts the first load, whose results reach the two observers registered above.
        viewModel.loadBaseInfoAndCards()
    }

    override fun createViewModel(): GetCashViewModel {
        return GetCashViewModel()
    }


    /**
     * Maps each purpose to its name so that wheel index i refers to b[i].
     */
    private fun showLoanPurposePanel(b: List<LoanPurposeBean>?) {
        if (b == null)
            return
        val list = ArrayList<String>(b.size)
        for (bean in b) {
            list.add(bean.purposeName)
        }

        loanPurposePanel = SimpleSingleWheelPanel(this)
        loanPurposePanel?.apply {
            setTitle("借款用途", 0, 0)
            setContentList(list)
            setOnItemSelectedListener(object : OnItemSelectedListener {
                // Stores the chosen bean by index, while the string callback below only updates
                // the label and records the click.
                override fun onItemSelected(index: Int) {
                    viewModel.cashBean.curLoanPurposeBean = b[index]
                }

                override fun onItemSelected(item: String) {
                    dataBinding.getCashUseInfo.text = item
                    SensorsManager.trackIconClick(this@GetCashActivity.getTitleText() + "-选择借款用途-" + item,
                            this@GetCashActivity.getTitleText(), belongsource = "示例贷款")
                }
            })
            showPanel()
        }
    }

    private fun renderPeriodButtons(products: List<LoanBaseInfoProductBean>?) {
        if (products == null)return
        val periodCount = products.size

        if (periodCount <= 0) {
            return
        }
        // Removes the old buttons from the layout before adding new ones, so repeated base-info
        // results do not stack rows.
        dataBinding.getCashPeriodContainer.removeAllViews()
        for (i in 0 until periodCount) {
            val button = Button(this).apply {
                stateListAnimator = null
                // A single-period product is labelled by its length in days, and others by their
                // period count. For example, productPeriod 14 with periodNumber 1 gives "14天", and
                // periodNumber 3 gives "3期".
                if (products[i].periodNumber == 1) {
                    text = products[i].productPeriod.toString() + "天"
                } else {
                    text = products[i].periodNumber.toString() + "期"
                }
                textSize = 16f
            }
            // The size is 90×40 dp converted to pixels, and the right margin of 30 is passed
            // directly to setMargins, which takes pixels.
            val layoutParams = LinearLayout.LayoutParams(DisplayUtil.dp2px(this, 90f), DisplayUtil.dp2px(this, 40f))
            setButtonSelected(button, false)
            layoutParams.setMargins(0, 0, 30, 0)
            dataBinding.getCashPeriodContainer.addView(button, layoutParams)
            periodButtons.add(button)

            button.setOnClickListener {
                // The click is recorded before the 500 ms double-click guard, so taps that the
                // guard rejects are still tracked.
                SensorsManager.trackIconClick(getTitleText() + "-点击期数-" + button.text,
                        getTitleText(), belongsource = "示例贷款")

                if (!DoubleClickUtil.getInstance().isValidClickWithin(500)) {
                    return@setOnClickListener
                }
                selectedPeriodIndex = periodButtons.indexOf(it)
                viewModel.cashBean.curPerion = products[selectedPeriodIndex]

                selectedPeriodIndex = i
                for (v in periodButtons) {
                    setButtonSelected(v, false)
                }
                // Resets every button to unselected and then highlights the clicked one, so only
                // one button looks selected.
                setButtonSelected(it, true)
            }
        }
        // Selects the first product as the default period.
        setButtonSelected(periodButtons[0], true)
        viewModel.cashBean.curPerion = products[0]
    }

    private fun setButtonSelected(v: View, isSelected: Boolean) {
        if (v is Button) {
            if (isSelected) {
                v.setTextColor(Color.parseColor("#FFFFFF"))
                v.setBackgroundResource(R.drawable.bg_rectangle_0032a1)
            } else {
                v.setTextColor(Color.parseColor("#191919"))
                v.setBackgroundResource(R.drawable.bg_rectangle_f3f3f3)
            }
            // A button tagged "false" gets grey text whether or not it is selected, but its
            // background still follows the selection.
            if ("false" == v.getTag()) {
                v.setTextColor(Color.parseColor("#D3D3D3"))
            }
        }
    }

    private fun validateAmountInput(): Boolean {
        val amount = dataBinding.getCashAmount.text.toString()

        // Hides the tip first, so an empty or zero input leaves no stale message.
        dataBinding.getCashAmountTips.visibility = View.GONE
        if (TextUtils.isEmpty(amount)) {
            return false
        }
        // Unparseable text falls back to 0 and is rejected like an empty field.
        val raw = FormatUtil.parseIntValue(amount, 0)
        if (raw == 0) {
            return false
        }
        val rounded = RepaymentPlanUtil.truncateToHundreds(amount)
        // Rejects the amount when the hundreds-truncation helper returns a value different from
        // the parsed one. For example, if 1250 comes back as 1200, the multiple-of-100 tip is
        // shown and acount is left unchanged.
        if (rounded != raw) {
            dataBinding.getCashAmountTips.visibility = View.VISIBLE
            dataBinding.getCashAmountTips.text = "借款金额需为100的整数倍"
            return false
        }
        if (rounded > calculateMaxBorrowAmount()) {
            dataBinding.getCashAmountTips.visibility = View.VISIBLE
            dataBinding.getCashAmountTips.text = "借款金额不能高于${calculateMaxBorrowAmount()}元"
            return false
        }
        // Amounts below the maximum are accepted but show a hint to borrow the full amount, and
        // only accepted amounts are written to acount.
        if (rounded < calculateMaxBorrowAmount()) {
            dataBinding.getCashAmountTips.visibility = View.VISIBLE
            dataBinding.getCashAmountTips.text = "建议您全部提完，有助于您的额度提升"
            viewModel.cashBean.acount = raw
            return true
        } else {
            dataBinding.getCashAmountTips.visibility = View.GONE
            viewModel.cashBean.acount = raw
            return true
        }
    }

    // 部分产品类型按子额度计算可借金额
    private fun calculateMaxBorrowAmount(): Int {
        // Returns 0 until base info has loaded, which the prefill check and the range checks rely
        // on.
        if (viewModel.cashBean.baseInfoResp != null) {
            var amt = 0.0
            // Product types 2, 12, 15, 24, 17, 18 and 19 use the sub-limit, and every other type
            // uses canBorrowAmount.
            when (viewModel.cashBean.productType) {
                2, 12, 15, 24 -> amt = viewModel.cashBean.baseInfoResp!!.subCanBorrowAmount
                17, 18, 19 -> amt = viewModel.cashBean.baseInfoResp!!.subCanBorrowAmount
                else -> amt = viewModel.cashBean.baseInfoResp!!.canBorrowAmount
            }
            // toInt truncates toward zero, so a limit of 5000.99 becomes 5000.
            return amt.toInt()
        }
        return 0
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_getcash
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read before initData, so the first max-amount calculation already uses the intent's
        // product type.
        if (intent.hasExtra("productType"))
            viewModel.cashBean.productType = intent.getIntExtra("productType", -1)

        retainDialog = GetCashDetainDialog()
        InputUtils.setAdjustPan(this)
        // The listeners and observers are wired here rather than by the base class, and initData
        // also starts the first data load.
        initListeners()
        initData()
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadBankCards()

        // Records the previous activity's name as the referring page for the enter-page event.
        val refTitle = StackManager.getInstance().getActivityName(StackManager.getInstance().getPreviousActivity())
        SensorsManager.trackEventWithData(
                "Enter_page_galrirex",
                EnterPageBean(getPageTitle(), "", refTitle, "", "", "示例贷款", viewModel.cashBean.productType.toString(), "", ""))
    }

    override fun onExceptionButtonClick() {

    }

    override fun onDestroy() {
        // Releases the view model's data before the base class tears down the activity.
        viewModel.releaseData()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        SensorsManager.trackEventWithData(
                "Leave_page_galrirex",
                LeavePageBean(getPageTitle(), "", "", "", "", "示例贷款", viewModel.cashBean.productType.toString(), "", ""))
    }

    override fun shouldTrackPage(): Boolean {
        return true
    }

    override fun onEventMainThread(eventBusParams: EventBusParams) {
        super.onEventMainThread(eventBusParams)
        when (eventBusParams.key) {
            "key_getcash_choose_bankcard" -> {
                bankCardPanel?.hidePanel()
                // The event carries the chosen card's index in object and its display label in
                // extra.
                viewModel.cashBean.curBankCardInfoBean = viewModel.cashBean.bankCardResp?.withdrawBankcard?.get((eventBusParams.`object`) as Int)
                dataBinding.getCashBankcardInfo.text = eventBusParams.extra
            }
            "key_refresh_base_info" -> {
                // 跳转借款确认页
                val args = Bundle()
                // The whole cashBean, holding amount, period, card and purpose, is passed to the
                // confirm page, along with the product type.
                args.putSerializable("cash_bean", viewModel.cashBean)
                args.putInt("productType", viewModel.cashBean.productType)
                RouterUtils.navigate(StackManager.getInstance().getTopActivity(), "/app/page_cashConfirm", args)
            }
        }
    }

    override fun onBackPressed() {
        // Does not call super, so back shows the retain dialog instead of closing the page.
        if (!DoubleClickUtil.getInstance().isValidClick()) {
            return
        }

        SensorsManager.trackEventWithData("Floating_layer_galrirex",
                FloattingLayerBean("借款申请-挽留弹窗", getTitleText(), null, AccountHelper.getProducetType(), null))

        retainDialog.showNow(supportFragmentManager, "getcashretain")
    }

    override fun onBackButtonClick() {
        SensorsManager.trackEventWithData("Floating_layer_galrirex",
                FloattingLayerBean("借款申请-挽留弹窗", getTitleText(), null, AccountHelper.getProducetType(), null))

        retainDialog.showNow(supportFragmentManager, "getcashretain")
    }

    override fun getTitleText(): String {
        return "借款申请"
    }

    inner class ClickDelegate {

        fun onBankCardClick(v: View) {
            if (!DoubleClickUtil.getInstance().isValidClick()) {
                return
            }
            SensorsManager.trackIconClick(getTitleText() +"-选择银行卡", getTitleText(), belongsource = "示例贷款")

            // A new panel is built on every tap from the latest card list, and the field keeps the
            // newest panel so the selection event can hide it.
            bankCardPanel = ChooseBankCardPanel(this@GetCashActivity)
            bankCardPanel?.setContentList(viewModel.cashBean.bankCardResp?.withdrawBankcard)
            bankCardPanel?.showPanel()
        }

        fun onLoanPurposeClick(v: View) {
            if (!DoubleClickUtil.getInstance().isValidClick()) {
                return
            }
            SensorsManager.trackIconClick(getTitleText() +"-选择借款用途", getTitleText(), belongsource = "示例贷款")
            showLoanPurposePanel(viewModel.cashBean.baseInfoResp?.loanPurposeList)
        }

        fun onNextClick(v: View) {
            if (!DoubleClickUtil.getInstance().isValidClick()) {
                return
            }
            SensorsManager.trackIconClick(getTitleText() +"-下一步", getTitleText(), belongsource = "示例贷款")

            // The checks run in order: empty, non-positive, below 1000, above the maximum, then
            // the multiple-of-100 rule. The first failure shows its own toast or tip and stops the
            // submission.
            val amount = dataBinding.getCashAmount.text.toString()
            if (TextUtils.isEmpty(amount)) {
                ToastUtil.showText(this@GetCashActivity, "请输入借款金额")
                return
            }

            val raw = FormatUtil.parseIntValue(amount,0)

            if (raw <= 0) {
                ToastUtil.showText(this@GetCashActivity, "请借款金额不合法")
                return
            }

            if (raw < 1000) {
                ToastUtil.showText(this@GetCashActivity, "借款金额不能低于1000元")
                return
            }

            if (raw > calculateMaxBorrowAmount()) {
                ToastUtil.showText(this@GetCashActivity, "借款金额不能高于${calculateMaxBorrowAmount()}元")
                return
            }

            // validateAmountInput also writes acount, so the amount sent by applyCash is the one
            // just validated.
            if (!validateAmountInput()) {
                return
            }

            if (viewModel.cashBean.curBankCardInfoBean == null) {
                ToastUtil.showText(this@GetCashActivity, "请选择银行卡")
                return
            }

            if (viewModel.cashBean.curPerion == null) {
                ToastUtil.showText(this@GetCashActivity, "请选择借款期数")
                return
            }

            if (viewModel.cashBean.curLoanPurposeBean == null) {
                ToastUtil.showText(this@GetCashActivity, "请选择借款用途")
                return
            }

            // Runs only when the amount, card, period and purpose have all passed.
            viewModel.applyCash()
        }

        fun onAllBorrowClick(v: View) {
            if (!DoubleClickUtil.getInstance().isValidClick()) {
                return
            }
            SensorsManager.trackIconClick(getTitleText() +"-全部借出", getTitleText(), belongsource = "示例贷款")
            // Setting the text triggers the watcher, which validates the maximum amount and stores
            // it in acount as well.
            dataBinding.getCashAmount.setText(calculateMaxBorrowAmount().toString())
            viewModel.cashBean.acount = calculateMaxBorrowAmount()
        }
    }
}
