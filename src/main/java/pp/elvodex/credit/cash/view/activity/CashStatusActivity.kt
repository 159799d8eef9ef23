/*
 * Shows the outcome of a loan request. It reads the loan gid, amount and bound bank card from
 * intent extras, then asks CashStatusViewModel for the status. Each status code it receives is
 * drawn as an icon, a headline and a tip, or as a rejection panel holding two collapsible
 * questions. The extras are read before super.onCreate, and initUI and initObserver run after it,
 * so both see the filled fields. Pull-to-refresh reloads the status with the same gid, and page
 * enter and leave events go to SensorsManager from onResume and onPause.
 */
package pp.elvodex.credit.cash.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.elvodex.credit.R
import com.elvodex.credit.databinding.ActivityCashProgressBinding
import com.elvodex.framework.ToastUtil
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.middlemodule.base.BaseMVVMActivity
import com.elvodex.middlemodule.eventbus.EventBusParams
import com.elvodex.middlemodule.router.RouteCallBack
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.EnterPageBean
import com.elvodex.middlemodule.sensorsdata.bean.LeavePageBean
import com.elvodex.middlemodule.utils.ProgressDialogUtil
import com.elvodex.middlemodule.utils.StackManager
import org.greenrobot.eventbus.EventBus
import pp.elvodex.credit.cash.viewmodel.CashStatusViewModel

/**
 * 借款状态页面
 */
@Route(path = "/app/page_cashProgress")
class CashStatusActivity : BaseMVVMActivity<CashStatusViewModel, ActivityCashProgressBinding>() {

    /**
     * Loan identifier passed to loadLoanStatus on the first load and on every refresh; stays an
     * empty string when the extra is absent.
     */
    private var gid = ""
    /**
     * Shown as "<n> 元", so an extra of 5000 displays "5000 元". Stays 0 when the extra is missing.
     */
    private var loanAmount = 0
    private var bankcardNumber = ""//绑定的银行卡
    /**
     * True means the answer is visible and the arrow sits at 0°. Both flags start true, so the
     * first tap on an arrow collapses its answer.
     */
    private var qs1Expanded = true
    private var qs2Expanded = true


    override fun createViewModel(): CashStatusViewModel {
        return CashStatusViewModel()
    }

    override fun getPageTitle(): String {
        return "借款结果"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_cash_progress
    }

    override fun getTitleText(): String? = getPageTitle()

    override fun isImmersive(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The hasExtra guards keep the field defaults when a key is absent, so an intent without
        // extras yields gid "", amount 0 and card "".
        if (intent.hasExtra("bundle_load_gid")) {
            gid = intent.getStringExtra("bundle_load_gid").toString()
        }
        if (intent.hasExtra("bundle_loan_acount")) {
            loanAmount = intent.getIntExtra("bundle_loan_acount", 0)
        }
        if (intent.hasExtra("bundle_loan_bindcard")) {
            bankcardNumber = intent.getStringExtra("bundle_loan_bindcard").toString()
        }
        // The fields must be set before initUI and initObserver run below, since those read them
        // right away.
        super.onCreate(savedInstanceState)

        initUI()
        initObserver()
    }

    fun initUI() {
        dataBinding.cashProgressAmountInfo.text = "${loanAmount} 元"
        dataBinding.cashProgressBankcardInfo.text = bankcardNumber
        // Hands ClickDelegate to the layout binding, which routes the view-bill tap to
        // onViewBillClick.
        dataBinding.clickDelegate = ClickDelegate()

        // The rejection panel's confirm button opens home with CLEAR_TOP from the current top
        // activity. Every CashStatusActivity instance is finished only in onArrival, so this page
        // closes only once the router reports that home was reached.
        dataBinding.cashProgressReject.tvConfirm.setOnClickListener {
            // Drops taps that DoubleClickUtil rejects as too close to the previous one.
            if (!DoubleClickUtil.getInstance().canClick())
                return@setOnClickListener
            RouterUtils.navigate(StackManager.getInstance().topActivity, "/app/page_home",
                null, Intent.FLAG_ACTIVITY_CLEAR_TOP, null, object : RouteCallBack() {
                    override fun onArrival(postcard: Postcard?) {
                        StackManager.getInstance().finishActivitiesOfClass(CashStatusActivity::class.java)
                    }
                })
        }

        dataBinding.cashProgressReject.qs1Shut.setOnClickListener {
            // Collapsing hides the answer and turns the arrow from 0° to 180°, and expanding turns
            // it back from 180° to 0°. The pivot is the arrow's own centre, and fillAfter holds
            // the end angle after the 500 ms run. That keeps the arrow's direction in step with
            // qs1Expanded.
            if (qs1Expanded) {
                qs1Expanded = false
                dataBinding.cashProgressReject.qs1Answer.visibility = View.GONE
                val rotateAnimation = RotateAnimation(
                    0f, 180f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
                )
                rotateAnimation.duration = 500
                rotateAnimation.fillAfter = true
                dataBinding.cashProgressReject.qs1Shut.startAnimation(rotateAnimation)
            } else {
                qs1Expanded = true
                dataBinding.cashProgressReject.qs1Answer.visibility = View.VISIBLE
                val rotateAnimation = RotateAnimation(
                    180f, 0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
                )
                rotateAnimation.duration = 500
                rotateAnimation.fillAfter = true
                dataBinding.cashProgressReject.qs1Shut.startAnimation(rotateAnimation)
            }
        }

        // Same toggle for the second question, driven by its own flag, so the two answers open and
        // close independently.
        dataBinding.cashProgressReject.qs2Shut.setOnClickListener {
            if (qs2Expanded) {
                qs2Expanded = false
                dataBinding.cashProgressReject.qs2Answer.visibility = View.GONE
                val rotateAnimation = RotateAnimation(
                    0f, 180f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
                )
                rotateAnimation.duration = 500
                rotateAnimation.fillAfter = true
                dataBinding.cashProgressReject.qs2Shut.startAnimation(rotateAnimation)
            } else {
                qs2Expanded = true
                dataBinding.cashProgressReject.qs2Answer.visibility = View.VISIBLE
                val rotateAnimation = RotateAnimation(
                    180f, 0f,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f
                )
                rotateAnimation.duration = 500
                rotateAnimation.fillAfter = true
                dataBinding.cashProgressReject.qs2Shut.startAnimation(rotateAnimation)
            }
        }

    }

    fun initObserver() {
        // Each error message from the view model is shown as a toast.
        viewModel.errorMessage.observe(this, Observer {
            ToastUtil.showText(this, it)
        })
        viewModel.loading.observe(this, Observer {
            // True shows the progress dialog. False dismisses it and also ends the pull-to-refresh
            // spinner, so a refresh stops spinning even when no status arrives.
            if (it)
                ProgressDialogUtil.showProgressDialog(this)
            else {
                ProgressDialogUtil.dismissProgressDialog()
                dataBinding.refreshLayout.finishRefresh()
            }
        })

        // Every status emission ends the refresh spinner first, then picks a layout by loanStatus.
        // Codes with no branch of their own change no views, so the previous screen stays.
        viewModel.loanStatus.observe(this, Observer {
            dataBinding.refreshLayout.finishRefresh()
            when (it.loanStatus) {
                // Codes 0/1, 3/4 and 11 share the waiting icon and the "借款处理中" headline and differ
                // only in the tip text.
                0, 1 -> { //审核中
                    dataBinding.content.visibility = View.VISIBLE
                    dataBinding.cashProgressReject.root.visibility = View.GONE
                    dataBinding.cashProgressIcon.setImageResource(R.mipmap.ic_getcash_waiting)
                    dataBinding.cashProgressState.text = "借款处理中"
                    dataBinding.cashProgressStateTips.text = "预计需要2分钟，繁忙时段延后"
                }
                2 -> { // 被拒绝
                    // Only code 2 hides the main content and shows the rejection panel. The
                    // server's failReason becomes the tip.
                    dataBinding.content.visibility = View.GONE
                    dataBinding.cashProgressReject.root.visibility = View.VISIBLE
                    dataBinding.cashProgressIcon.setImageResource(R.mipmap.ic_getcash_fail)
                    dataBinding.cashProgressState.text = "借款失败"
                    dataBinding.cashProgressStateTips.text = it.failReason
                }
                3, 4 -> { // 放款中 /待放款
                    dataBinding.content.visibility = View.VISIBLE
                    dataBinding.cashProgressReject.root.visibility = View.GONE
                    dataBinding.cashProgressIcon.setImageResource(R.mipmap.ic_getcash_waiting)
                    dataBinding.cashProgressState.text = "借款处理中"
                    dataBinding.cashProgressStateTips.text = "银行处理中，请留意到账短信"
                }
                // Codes 5 and 6 show the success icon and headline.
                5, 6 -> { // 已放款
                    dataBinding.content.visibility = View.VISIBLE
                    dataBinding.cashProgressReject.root.visibility = View.GONE
                    dataBinding.cashProgressIcon.setImageResource(R.mipmap.ic_getcash_success)
                    dataBinding.cashProgressState.text = "借款成功"
                    dataBinding.cashProgressStateTips.text = "预计1-5分钟到账，繁忙时段延后"
                }
                // Codes 7, 9, 10 and 13 only set visibility, so the icon and texts keep whatever
                // an earlier emission or the layout set.
                7 -> {
                    dataBinding.content.visibility = View.VISIBLE
                    dataBinding.cashProgressReject.root.visibility = View.GONE
                }
                9 -> {
                    dataBinding.content.visibility = View.VISIBLE
                    dataBinding.cashProgressReject.root.visibility = View.GONE
                }
                10 -> {
                    dataBinding.content.visibility = View.VISIBLE
                    dataBinding.cashProgressReject.root.visibility = View.GONE
                }
                11 -> {
                    dataBinding.content.visibility = View.VISIBLE
                    dataBinding.cashProgressReject.root.visibility = View.GONE
                    dataBinding.cashProgressIcon.setImageResource(R.mipmap.ic_getcash_waiting)
                    dataBinding.cashProgressState.text = "借款处理中"
                    dataBinding.cashProgressStateTips.text = "请留意接听电话"
                }
                13 -> {
                    dataBinding.content.visibility = View.VISIBLE
                    dataBinding.cashProgressReject.root.visibility = View.GONE
                }
                else -> {
                    it.withdrawStatus
                }
            }
        })

        // Makes the first status request once the observers above are registered, so its result,
        // loading flag and error all reach the screen.
        viewModel.loadLoanStatus(gid)
        // 下拉刷新事件
        dataBinding.refreshLayout.setOnRefreshListener {
            // A refresh repeats the same gid request. The spinner is stopped by the loading or
            // status observers.
            viewModel.loadLoanStatus(gid)
        }
    }

    /**
     * Inner class, so its handler can reach the activity's view model, title and context.
     */
    inner class ClickDelegate {
        fun onViewBillClick(view: View) {
            if (!DoubleClickUtil.getInstance().canClick())
                return
            // Reports an empty page status if the bill button is tapped before a status has
            // arrived.
            SensorsManager.trackIconClick(getPageTitle() + "-查看账单", getPageTitle(), belongsource = "示例钱包", pagestatus_galrirex = viewModel.loanStatus.value?.loanStatus?.toString() ?: "")
            // Home receives bundle_index 1 together with CLEAR_TOP.
            val bundle = Bundle()
            bundle.putInt("bundle_index", 1)
            // The key_refresh_repayment event is posted before navigating, so subscribers are told
            // to refresh before home is reached.
            EventBus.getDefault().post(EventBusParams("key_refresh_repayment", null))
            // Unlike the rejection confirm button, this path does not finish this activity itself.
            RouterUtils.navigate(this@CashStatusActivity, "/app/page_home", bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
    }

    /**
     * Left empty, so the base class's exception button does nothing on this page.
     */
    override fun onExceptionButtonClick() {

    }

    /**
     * Sends the leave-page event each time the page leaves the foreground. productType is reported
     * as "-1" when the extra is absent.
     */
    override fun onPause() {
        super.onPause()
        SensorsManager.trackEventWithData(
            "Leave_page_galrirex", LeavePageBean(
                getPageTitle(),
                "",
                "",
                "",
                "",
                "示例钱包",
                intent.getIntExtra("productType", -1).toString(),
                "",
                "",
            )
        )
    }

    /**
     * Sends the enter-page event on every resume, not only the first. The previous page is
     * reported by the activity name that StackManager gives for its previous activity.
     */
    override fun onResume() {
        super.onResume()
        SensorsManager.trackEventWithData(
            "Enter_page_galrirex",
            EnterPageBean(
                getPageTitle(),
                "",
                StackManager.getInstance().getActivityName(StackManager.getInstance().getPreviousActivity()),
                "",
                "",
                "示例钱包",
                intent.getIntExtra("productType", -1).toString(),
                "",
                "",
            )
        )
    }

}
