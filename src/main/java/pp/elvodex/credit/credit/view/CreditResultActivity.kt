/*
 * Shows the result of a credit review, chosen by two intent extras: a positive "creditAmount"
 * gives an animated success view, and "isRefused" reveals a reject panel with two collapsible
 * question answers. onCreate runs initListeners, which binds the view model and the error toast,
 * and then initData, which sets up the views and sends the enter-page event. The next-step button
 * opens a loan web page when credit was granted. Otherwise it routes home and, once the route
 * arrives, finishes every instance of this screen. A leave-page event is sent on each pause.
 */
package pp.elvodex.credit.credit.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.talvinia.ppjidailogutil.PPLogUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.elvodex.credit.R
import com.elvodex.credit.databinding.ActivityCreditResultBinding
import com.elvodex.framework.ToastUtil
import com.elvodex.framework.imageload.ImageLoader
import com.elvodex.framework.utils.DisplayUtil
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.base.BaseMVVMActivity
import com.elvodex.middlemodule.router.RouteCallBack
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.EnterPageBean
import com.elvodex.middlemodule.sensorsdata.bean.LeavePageBean
import com.elvodex.middlemodule.utils.ActivityHelper
import com.elvodex.middlemodule.utils.HttpUtils
import com.elvodex.middlemodule.utils.StackManager
import pp.product.credit.webview.ui.WebViewParams
import pp.elvodex.credit.credit.viewmodel.CreditResultViewModel

/**
 * Router path used by other screens to open this result page.
 */
@Route(path = "/app/page_credit_result")
class CreditResultActivity : BaseMVVMActivity<CreditResultViewModel, ActivityCreditResultBinding>() {
    var refreshLayout: SmartRefreshLayout? = null
    /**
     * Stays false unless the "isRefused" extra is present, so the reject panel is shown only on an
     * explicit refusal.
     */
    var refused = false

    /**
     * Zero or a negative value means no credit was granted, and the screen keeps its layout
     * defaults; only a value above zero switches to the success state.
     */
    var creditAmount = 0
    var headerTitle = ""

    /**
     * Both flags start true, so the first tap on a question header hides its answer and the next
     * tap shows it again.
     */
    private var qs1Expanded = true
    private var qs2Expanded = true

    override fun createViewModel(): CreditResultViewModel {
        return CreditResultViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_credit_result
    }

    override fun initData() {
        super.initData()
        // The hasExtra checks keep the field defaults when the caller leaves an extra out.
        if (intent.hasExtra("isRefused")) {
            refused = intent.getBooleanExtra("isRefused", false)
        }
        if (intent.hasExtra("creditAmount")) {
            creditAmount = intent.getIntExtra("creditAmount", 0)
        }

        // Success state: swaps the image, texts and button label, hides the in-progress icon, then
        // animates the result in.
        if (creditAmount > 0) {
            ImageLoader.getInstance().loadImageQuietly(this, dataBinding.ivCreditResult, R.drawable.credit_succ)
            dataBinding.apply {
                tvCreditAmount.apply {
                    text = "恭喜您！获得"
                    textSize = 25f
                }
                tvTip.apply {
                    // For example, a creditAmount of 5000 shows "¥5000 元" in the large DIN font.
                    text = "¥" + creditAmount + " 元"
                    textSize = 45f
                    setTextColor(resources.getColor(R.color.black_alpha_70))
                    typeface = Typeface.createFromAsset(assets, "font/DIN-Alternate-Bold.ttf")
                }
                tvNextStep.text = "立即借款"
                iconResultIng.visibility = View.GONE
            }
            //tvNextStep Y轴起止位置
            val nextStepStartMove = DisplayUtil.dp2px(this, 700f).toFloat()
            val nextStepEndMove = DisplayUtil.dp2px(this, 550f).toFloat()

            //icon Y轴位置
            val first = DisplayUtil.dp2px(this, 100f).toFloat()
            // First and third are both 100dp, so the icon drops 20dp and settles back where it
            // started.
            val second = DisplayUtil.dp2px(this, 120f).toFloat()
            val third = DisplayUtil.dp2px(this, 100f).toFloat()

            // Y轴icon动画
            val animYIcon = ObjectAnimator.ofFloat(dataBinding.ivCreditResult, "Y", first, second, third)
                    .setDuration(600)

            // The button slides up from 700dp to 550dp while the other views fade in.
            val animYNextStep = ObjectAnimator.ofFloat(dataBinding.tvNextStep, "Y", nextStepStartMove, nextStepEndMove)
                    .setDuration(600)
            // alpha动画
            val animAlphaTop = ObjectAnimator.ofFloat(dataBinding.tvCreditAmount, "alpha", 0.1f, 1f)
                    .setDuration(600)
            val animAlphaIcon = ObjectAnimator.ofFloat(dataBinding.ivCreditResult, "alpha", 0.1f, 1f)
                    .setDuration(600)
            val animAlphaRegMsg = ObjectAnimator.ofFloat(dataBinding.tvTip, "alpha", 0.1f, 1f)
                    .setDuration(600)

            // All five animators run together for 600 ms each, with the icon movement among them.
            val animatorSet = AnimatorSet()
            animatorSet.play(animAlphaTop).with(animAlphaIcon)
                    .with(animYIcon).with(animAlphaRegMsg).with(animYNextStep)
            // The four views are made visible when the icon animation starts, after the 500 ms
            // start delay, so each one appears at its starting alpha of 0.1.
            animYIcon.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                    dataBinding.tvCreditAmount.visibility = View.VISIBLE
                    dataBinding.tvTip.visibility = View.VISIBLE
                    dataBinding.tvNextStep.visibility = View.VISIBLE
                    dataBinding.ivCreditResult.visibility = View.VISIBLE
                }
            })
            animatorSet.startDelay = 500
            animatorSet.start()
        }

        // The reject panel is shown only when refused is true; its question toggles are wired in
        // every case.
        if (refused) {
            dataBinding.cashProgressReject.root.visibility = View.VISIBLE
            dataBinding.cashProgressReject.titleFailReason.text = "建议您稍后再次尝试。感谢您对示例信贷的支持与厚爱！"
        }
        dataBinding.cashProgressReject.qs1Shut.setOnClickListener {
            if (qs1Expanded) {
                qs1Expanded = false
                dataBinding.cashProgressReject.qs1Answer.visibility = View.GONE
            } else {
                qs1Expanded = true
                dataBinding.cashProgressReject.qs1Answer.visibility = View.VISIBLE
            }
        }
        dataBinding.cashProgressReject.qs2Shut.setOnClickListener {
            if (qs2Expanded) {
                qs2Expanded = false
                dataBinding.cashProgressReject.qs2Answer.visibility = View.GONE
            } else {
                qs2Expanded = true
                dataBinding.cashProgressReject.qs2Answer.visibility = View.VISIBLE
            }
        }
        // Taps the debounce check rejects are dropped. Otherwise the home route opens with
        // bundle_index 0 and FLAG_ACTIVITY_CLEAR_TOP.
        dataBinding.cashProgressReject.tvConfirm.setOnClickListener {
            if (!DoubleClickUtil.getInstance().isValid) {
                return@setOnClickListener
            }
            val bundle = Bundle()
            bundle.putInt("bundle_index", 0)
            // This screen is finished only after the route arrives, so it stays open if navigation
            // does not complete.
            RouterUtils.navigate(this@CreditResultActivity, "/app/page_home", bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP, null, object : RouteCallBack() {
                override fun onArrival(postcard: Postcard?) {
                    StackManager.getInstance().finishActivitiesOfClass(CreditResultActivity::class.java)
                }
            })
        }
        // The page name in the enter event separates refused visits from all others, including the
        // waiting state.
        var msg = if (refused) "审核结果-授信拒绝页" else "审核结果-授信成功页"

        SensorsManager.trackEventWithData("Enter_page_galrirex", EnterPageBean(msg, "", "提交资料", "", "", "示例信贷", "", "", ""))

    }

    /**
     * Called from onCreate before initData, so the view model is bound to the layout and errors
     * are observed before the animation starts.
     */
    override fun initListeners() {
        super.initListeners()
        dataBinding.item = viewModel
        refreshLayout = dataBinding.refreshLayout
        viewModel.errorMessage
                .observe(this, Observer<String> { errorMsg -> ToastUtil.showText(this@CreditResultActivity, errorMsg) })
        dataBinding.tvNextStep.setOnClickListener {
            if (!DoubleClickUtil.getInstance().isValid) {
                return@setOnClickListener
            }
            // With granted credit, the web page URL is the loan base URL followed by the account's
            // product type.
            if (creditAmount > 0) {
                var url = HttpUtils.loanUrl() + AccountHelper.getProducetType()
                PPLogUtil.log("CreditResultActivity", "url = $url")
                val params = if (url != null) WebViewParams("", url) else null
                ActivityHelper.openWebViewWithParams(params)
                SensorsManager.trackIconClick("点击跳转到提现页", "审核结果页")
            } else {
                val bundle = Bundle()
                bundle.putInt("bundle_index", 0)
                // The top activity from the stack manager serves as the navigation context, and
                // this screen is finished on arrival, as the reject panel's confirm button does.
                RouterUtils.navigate(StackManager.getInstance().topActivity, "/app/page_home", bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP, null, object : RouteCallBack() {
                    override fun onArrival(postcard: Postcard?) {
                        StackManager.getInstance().finishActivitiesOfClass(CreditResultActivity::class.java)
                    }
                })
                SensorsManager.trackIconClick("返回首页等待", "审核结果页")
            }
        }
    }

    /**
     * Listeners and binding are set up before initData sends the enter event and starts the
     * animation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListeners()
        initData()
    }

    override fun getTitleText(): String? {
        return "审核结果"
    }

    override fun shouldTrackPage(): Boolean {
        return true
    }

    /**
     * 异常点击事件
     */
    override fun onExceptionButtonClick() {}

    /**
     * Both view model calls run before the base teardown.
     */
    override fun onDestroy() {
        viewModel.initData()
        viewModel.releaseData()
        super.onDestroy()
    }

    /**
     * Fires on every pause, but the enter event fires only once in initData, so pause and resume
     * cycles can log several leave events for one enter event.
     */
    override fun onPause() {
        super.onPause()
        SensorsManager.trackEventWithData("Leave_page_galrirex",
                LeavePageBean(title as String?, "", "提交资料", "", "", "示例信贷", "", "", ""))
    }
}
