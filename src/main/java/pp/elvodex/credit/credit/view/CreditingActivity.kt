/*
 * Runs a four-step credit-review screen while the view model polls for status, with the progress
 * shown as animation. onCreate binds the view model, observes its error and polling LiveData, and
 * slides four step groups in one after another. When the last group is nearly in place, the step
 * loading animations run as a chain: each finished step advances currentStep and starts the next
 * one. onResume starts a status fetch and onPause cancels polling. The view model decides
 * navigation through navigateTo, and startExitAnimation slides everything out before running a
 * callback.
 */
package pp.elvodex.credit.credit.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.elvodex.credit.R
import com.elvodex.credit.databinding.ActivityCreditIngBinding
import com.elvodex.framework.ToastUtil
import com.elvodex.middlemodule.base.BaseMVVMActivity
import com.elvodex.middlemodule.utils.ProgressDialogUtil
import pp.elvodex.credit.credit.viewmodel.CreditingViewModel
import pp.elvodex.credit.utils.PPAnimatorListener
import kotlin.math.abs

@Route(path = "/app/page_credit_ing")
class CreditingActivity : BaseMVVMActivity<CreditingViewModel, ActivityCreditIngBinding>() {

    /**
     * Each flag turns a repeated per-frame condition into a single event: once an item's progress
     * passes 0.9, every later frame would match again. The flag makes playLoadingAnims or the exit
     * callback fire only once.
     */
    private var enterAnimDone = false
    private var exitAnimDone = false

    override fun getTitleText(): String? {
        return ""
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_credit_ing
    }

    /**
     * The view model is built with a reference to this activity instead of through a factory.
     */
    override fun createViewModel() = CreditingViewModel(this)

    /**
     * Runs a navigation step the view model decided on, unless this screen is already finishing.
     */
    fun navigateTo(navigation: () -> Unit) {
        if (!isFinishing) {
            navigation()
        }
    }

    override fun initListeners() {
        dataBinding.item = viewModel
        //错误提示
        viewModel.errorLiveData.observe(this, Observer {
            ToastUtil.showText(this, it)
        })
        // A true value shows a blocking progress dialog and false dismisses it, so the view
        // model's polling state directly drives the dialog.
        viewModel.pollingLiveData.observe(this, Observer {
            if (it) {
                ProgressDialogUtil.showProgressDialog(this)
            } else {
                ProgressDialogUtil.dismissProgressDialog()
            }
        })
        // The enter animation starts from initListeners, so it runs once for each onCreate and not
        // on each resume.
        startEnterAnimation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListeners()
        initData()
    }

    override fun onDestroy() {
        viewModel.initData()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Polling is cancelled here and a fetch starts again in onResume with true, so status is
        // only requested while the screen is in the foreground.
        viewModel.cancelPolling()
        trackLeavePage("授信审核中")
    }

    override fun onResume() {
        super.onResume()
        viewModel.fetchAuthStatusAndSmileGid(true)
        trackEnterPage("授信审核中")
    }

    override fun shouldTrackPage(): Boolean {
        return true
    }

    override fun onExceptionButtonClick() {
    }

    /**
     * Each item's start delay is half its own duration, so neighbouring items overlap by half.
     * Enter items start 300 ms apart, and exit items start 90 ms apart.
     */
    private val enterDuration = 600L
    private val exitDuration = 180L

    private fun createEnterAnimator(
        view: View,
        updateCallBack: (Float) -> Unit
    ): ObjectAnimator? {
        // The item slides from 1080 px right of its place to 0. The callback gets the distance
        // covered as a fraction: x=540 gives |540-1080|/1080 = 0.5, and x=0 gives 1. This is based
        // on position, not on time, so with deceleration it reaches 0.9 well before the 600 ms
        // end.
        val animator =
            ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 1080f, 0f).setDuration(enterDuration)
        animator.interpolator = DecelerateInterpolator()

        animator.addUpdateListener {
            val progress = it?.animatedValue as Float
            updateCallBack.invoke(abs(progress - 1080) / abs(1080 - 0f))
        }
        return animator
    }

    private fun createExitAnimator(
        view: View,
        updateCallBack: (Float) -> Unit
    ): ObjectAnimator? {
        // The item slides from 0 to -1080 px. The fraction is |x|/1080, so x=-972 gives 0.9. With
        // acceleration this happens late in the 180 ms.
        val animator =
            ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, -1080f).setDuration(exitDuration)
        animator.interpolator = AccelerateInterpolator()

        animator.addUpdateListener {
            val progress = it?.animatedValue as Float
            updateCallBack.invoke(abs(progress - 0f) / abs(0f - -1080f))
        }
        return animator
    }

    /**
     * Index into the four step arrays. It advances only in a step's completion callback, and
     * playLoadingAnims does nothing once it reaches 4.
     */
    private var currentStep = 0

    private fun playItemLoadingAnim(
        progressView: TextView, cycleView: View, iconBackView: View,
        iconView: View, titleView: View, tipView: View,
        cycleSecondTime: Int, maxRange: Int,
        callBack: () -> Unit
    ): AnimatorSet {
        // The spinner turns 720 degrees per second for cycleSecondTime seconds. For example, 20 s
        // gives 0 to 14400 degrees.
        val animator = ObjectAnimator.ofFloat(
            cycleView, View.ROTATION, 0f, 360f * cycleSecondTime * 2
        ).setDuration(cycleSecondTime * 1000L)
        animator.interpolator = LinearInterpolator()
        val scaleAnimSet = createScaleSet(
            progressView,
            iconBackView,
            iconView,
            titleView,
            tipView,
            1f,
            1.1f,
            300L
        )
        // A 900 ms fade-in. Its start listener makes the spinner visible and starts the rotation.
        // The rotation is not in the returned set, so its end, not the set's end, triggers the
        // step callback.
        val animatorShow = ObjectAnimator.ofFloat(cycleView, View.ALPHA, 0.1f, 1f).setDuration(300 * 3)
        animatorShow.interpolator = LinearInterpolator()
        animatorShow.addListener(object: PPAnimatorListener() {
            override fun onAnimationStart(animation: Animator) {
                cycleView.visibility = View.VISIBLE
                animator.start()
            }
        })
        // The fade is added without an ordering relation, so it starts together with the 300 ms
        // scale-up when the returned set starts.
        scaleAnimSet.play(animatorShow)
        animator.addUpdateListener {
            // Percent comes from integer maths on the angle. For example, with cycleSecondTime 20
            // and maxRange 100, angle 7200 gives 7200*100/14400 = 50 %.
            val progress = (it?.animatedValue as Float).toInt() * maxRange / (360 * cycleSecondTime * 2)
            progressView.text = "$progress %"
        }
        animator.addListener(object : PPAnimatorListener() {
            // When the rotation ends, the step scales back from 1.1 to 1 and the caller's callback
            // runs at the same moment.
            override fun onAnimationEnd(animation: Animator) {
                val scaleBackSet = createScaleSet(
                    progressView,
                    iconBackView,
                    iconView,
                    titleView,
                    tipView,
                    1.1f,
                    1f,
                    300L
                )
                scaleBackSet.start()
                callBack.invoke()
            }
        })
        return scaleAnimSet
    }

    private fun playLoadingAnims() {
        //进度和时间把控
        val progressViewArray = arrayOf(
            dataBinding.tvStep1Progress,
            dataBinding.tvStep2Progress,
            dataBinding.tvStep3Progress,
            dataBinding.tvStep4Progress
        )
        val cycleViewArray = arrayOf(
            dataBinding.imCycleStep1,
            dataBinding.imCycleStep2,
            dataBinding.imCycleStep3,
            dataBinding.imCycleStep4
        )
        val iconBackViewArray = arrayOf(
            dataBinding.imStep1Back,
            dataBinding.imStep2Back,
            dataBinding.imStep3Back,
            dataBinding.imStep4Back
        )
        val iconViewArray = arrayOf(
            dataBinding.imStep1,
            dataBinding.imStep2,
            dataBinding.imStep3,
            dataBinding.imStep4
        )
        val titleViewArray = arrayOf(
            dataBinding.tvStep1,
            dataBinding.tvStep2,
            dataBinding.tvStep3,
            dataBinding.tvStep4
        )
        val tipViewArray = arrayOf(
            dataBinding.tvStep1Tip,
            dataBinding.tvStep2Tip,
            dataBinding.tvStep3Tip,
            dataBinding.tvStep4Tip
        )
        // Spin time in seconds for each step, in step order. The whole chain takes about 140 s of
        // rotation.
        val timeArray = arrayOf(20, 60, 40, 20)
        if (currentStep >= progressViewArray.size) {
            return
        }
        // The last step counts only to 99 %, while the other steps reach 100 %.
        val maxProgress = if (currentStep == progressViewArray.size - 1) 99 else 100
        playItemLoadingAnim(
            progressViewArray[currentStep],
            cycleViewArray[currentStep],
            iconBackViewArray[currentStep],
            iconViewArray[currentStep],
            titleViewArray[currentStep],
            tipViewArray[currentStep],
            timeArray[currentStep],
            maxProgress
        ) {
            // Replaces the finished step's tip with its completed text, chosen by the step index
            // before it is incremented.
            when(currentStep) {
                0 -> {
                    tipViewArray[currentStep].text = "资料提交完成"
                }
                1 -> {
                    tipViewArray[currentStep].text = "核验资料完成"
                }
                2 -> {
                    tipViewArray[currentStep].text = "活体检查完成"
                }
                3 -> {
                    tipViewArray[currentStep].text = "额度已出"
                }
            }
            // On the last step, if polling has started, the spinner restarts with repeatCount -1
            // (infinite). The callback returns without fading it out or advancing currentStep, so
            // the chain stops with the spinner running.
            if(currentStep == 3 && viewModel.pollingStarted) {
                cycleViewArray[3].visibility = View.VISIBLE
                val animator = ObjectAnimator.ofFloat(
                    cycleViewArray[3], View.ROTATION, 0f, 360f * timeArray[3] * 2
                ).setDuration(timeArray[3] * 1000L)
                animator.interpolator = LinearInterpolator()
                animator.repeatCount = -1
                animator.start()
                return@playItemLoadingAnim
            }
            // Otherwise the finished spinner fades out, the step index advances, and the next step
            // starts. After step 3 the index becomes 4, so the recursive call returns at once.
            val animatorHide = ObjectAnimator.ofFloat(cycleViewArray[currentStep], View.ALPHA, 1f, 0f).setDuration(300)
            animatorHide.interpolator = LinearInterpolator()
            animatorHide.start()
            currentStep += 1
            playLoadingAnims()
        }.start()
    }

    /**
     * Builds ten 0-dependency animators, X and Y scale for each of five views, all played together
     * in one set over shortTime.
     */
    private fun createScaleSet(progressView: View, iconBackView: View, iconView: View, titleView: View,
                               subtitleView: View, startScale: Float, endScale: Float, shortTime: Long) : AnimatorSet {
        val scaleAnim1 =
            ObjectAnimator.ofFloat(progressView, View.SCALE_X, startScale, endScale).setDuration(shortTime)
        val scaleAnim2 =
            ObjectAnimator.ofFloat(progressView, View.SCALE_Y, startScale, endScale).setDuration(shortTime)
        val scaleAnim3 =
            ObjectAnimator.ofFloat(iconView, View.SCALE_X, startScale, endScale).setDuration(shortTime)
        val scaleAnim4 =
            ObjectAnimator.ofFloat(iconView, View.SCALE_Y, startScale, endScale).setDuration(shortTime)
        val scaleAnim5 =
            ObjectAnimator.ofFloat(iconBackView, View.SCALE_X, startScale, endScale).setDuration(shortTime)
        val scaleAnim6 =
            ObjectAnimator.ofFloat(iconBackView, View.SCALE_Y, startScale, endScale).setDuration(shortTime)
        val scaleAnim7 =
            ObjectAnimator.ofFloat(titleView, View.SCALE_X, startScale, endScale).setDuration(shortTime)
        val scaleAnim8 =
            ObjectAnimator.ofFloat(titleView, View.SCALE_Y, startScale, endScale).setDuration(shortTime)
        val scaleAnim9 =
            ObjectAnimator.ofFloat(subtitleView, View.SCALE_X, startScale, endScale).setDuration(shortTime)
        val scaleAnim10 =
            ObjectAnimator.ofFloat(subtitleView, View.SCALE_Y, startScale, endScale).setDuration(shortTime)
        var scaleAnimSet = AnimatorSet().apply {
            play(scaleAnim3).with(scaleAnim4).with(scaleAnim5).with(scaleAnim6)
                .with(scaleAnim7).with(scaleAnim8).with(scaleAnim9).with(scaleAnim10)
                .with(scaleAnim1).with(scaleAnim2)
        }
        return scaleAnimSet
    }

    private fun startEnterAnimation() {
        val itemViews = arrayOf(
            dataBinding.creditIngGroup1,
            dataBinding.creditIngGroup2,
            dataBinding.creditIngGroup3,
            dataBinding.creditIngGroup4
        )
        // The first group is shown at once. The other groups become visible from their update
        // callback on the first frames after their delay, while progress is still below 0.9.
        itemViews[0].visibility = View.VISIBLE
        for (index in 0..3) {
            val itemView = itemViews[index]
            val animator = createEnterAnimator(itemView) {
                // Only the last item reaching 0.9 of its distance starts the step loading chain,
                // so it starts about 900 ms after the first item plus the time the last item takes
                // to cover 90 %.
                if (index == 3 && it >= 0.9f && !enterAnimDone) {
                    enterAnimDone = true
                    playLoadingAnims()
                } else if (it < 0.9f) {
                    itemViews[index].visibility = View.VISIBLE
                }
            }
            // The delays are 0, 300, 600 and 900 ms for the four groups.
            animator?.startDelay = enterDuration / 2 * index
            animator?.start()
        }
    }

    /**
     * Six views slide out with delays of 0 to 450 ms. The callback runs when the last view,
     * startOcr, has covered 0.9 of its distance. exitAnimDone is never reset, so a second call in
     * the same activity never runs the callback.
     */
    fun startExitAnimation(callBack: () -> Unit) {
        val itemViews = arrayOf(
            dataBinding.creditIngGroup0,
            dataBinding.creditIngGroup1,
            dataBinding.creditIngGroup2,
            dataBinding.creditIngGroup3,
            dataBinding.creditIngGroup4,
            dataBinding.startOcr
        )
        // Group 0 is made visible before its slide so it is drawn while it leaves.
        itemViews[0].visibility = View.VISIBLE
        for (index in 0 ..5) {
            val itemView = itemViews[index]
            val animator = createExitAnimator(itemView) {
                if (index == 5 && it >= 0.9f && !exitAnimDone) {
                    exitAnimDone = true
                    callBack.invoke()
                } else if (it < 0.9f) {
                    itemViews[index].visibility = View.VISIBLE
                }
            }
            animator?.startDelay = exitDuration / 2 * index
            animator?.start()
            if (index == 5) {
                break
            }
        }
    }
}
