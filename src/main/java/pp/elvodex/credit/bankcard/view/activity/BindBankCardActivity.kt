/*
 * Hosts a three-step bank card binding flow in a non-draggable ViewPager, one fragment per step,
 * and tracks which step is showing. The first step is shown on open, and later steps are reached
 * through EventBus events. Step one's result is stored and opens page 1. Step two's card number
 * and extra open page 2. Success clears the cached card info and finishes. Card info cached as
 * JSON per login phone can resume the flow at step two, and leaving from step two asks whether to
 * keep the entered data.
 */
package pp.elvodex.credit.bankcard.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.Gson
import com.elvodex.credit.R
import com.elvodex.credit.databinding.ActivityBindBankcardBinding
import com.elvodex.framework.ToastUtil
import com.elvodex.framework.share.SharedManager
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.base.BaseFragment
import com.elvodex.middlemodule.base.BaseMVVMActivity
import com.elvodex.middlemodule.eventbus.EventBusParams
import com.elvodex.middlemodule.utils.StackManager
import com.elvodex.middlemodule.widget.UnDragViewPager
import com.elvodex.middlemodule.widget.dialog.BaseDialog
import com.elvodex.middlemodule.widget.dialog.DialogHelper
import com.elvodex.middlemodule.widget.dialog.IBaseDialogOnClickListener
import org.greenrobot.eventbus.EventBus
import pp.elvodex.credit.bankcard.model.bean.resp.GetBankCardInfoResp
import pp.elvodex.credit.bankcard.view.fragment.BindBankCardStepOneFragment
import pp.elvodex.credit.bankcard.view.fragment.BindBankCardStepThreeFragment
import pp.elvodex.credit.bankcard.view.fragment.BindBankCardStepTwoFragment
import pp.elvodex.credit.bankcard.viewmodel.BindBankCardViewModel
import pp.elvodex.credit.index.model.IndexPageAdapter

/**
 * @Description: 添加银行卡页面
 */
@Route(path = "/app/page_bind_bankcard")
class BindBankCardActivity : BaseMVVMActivity<BindBankCardViewModel, ActivityBindBankcardBinding>() {
    /**
     * Prefix of the SharedManager key that caches step one's card info as JSON; the login phone is
     * appended so each account keeps its own entry.
     */
    companion object {
        const val TYPE_BANKCARD_INFO = "type_bankcard_info"
    }

    /**
     * 当前步骤
     */
    var currentStep = 0

    lateinit var mPagerAdapter: IndexPageAdapter
    lateinit var mViewPage: UnDragViewPager

    /**
     * 分步1，保存的银行卡信息
     */
    var bankCardInfo: GetBankCardInfoResp? = null

    /**
     * 分步2，缓存的参数
     */
    var cardNo = ""
    /**
     * Set together with cardNo from the step-two event; getVerifyTips reads it as the phone number
     * to mask.
     */
    var extra = ""

    override fun getLayoutId(): Int
        = R.layout.activity_bind_bankcard

    override fun createViewModel(): BindBankCardViewModel {
        return BindBankCardViewModel()
    }

    override fun initView() {
        super.initView()
        val fragmentList = arrayListOf<BaseFragment>(
            BindBankCardStepOneFragment(),
            BindBankCardStepTwoFragment(),
            BindBankCardStepThreeFragment()
        )

        mViewPage = findViewById(R.id.home_viewpage)
        mPagerAdapter = IndexPageAdapter(supportFragmentManager)
        mPagerAdapter.addFragments(fragmentList)
        mViewPage.adapter = mPagerAdapter
        // With only three pages, a limit of 5 keeps every step fragment alive, so data entered in
        // one step survives moving to another.
        mViewPage.offscreenPageLimit = 5

        // An empty value, either never cached or cleared after a successful bind, means the flow
        // starts at step 0.
        val bankCardInfoStr =
            SharedManager.getStringOrDefault("${TYPE_BANKCARD_INFO}_${AccountHelper.getLoginPhone()}", "")
        if (TextUtils.isEmpty(bankCardInfoStr)) {
            goToStep(currentStep)
        } else {
            try {
                // Parsed info is replayed under the same key step one posts, so onEventMainThread
                // stores it and opens step two as if step one had just finished.
                val bankCardInfo: GetBankCardInfoResp = Gson().fromJson(bankCardInfoStr, GetBankCardInfoResp::class.java)
                EventBus.getDefault().post(EventBusParams("key_bankcard_step_one_next", bankCardInfo, ""))
            } catch (e: Exception) {
                // Malformed JSON falls back to the first step, since currentStep is still 0 here.
                goToStep(currentStep)
                e.printStackTrace()
            }
        }

        mViewPage.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Keeps currentStep matching the visible page, which shouldBack relies on.
                currentStep = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    override fun getTitleText(): String? {
        return "添加银行卡"
    }

    override fun onBackButtonClick() {
        if (shouldBack()) {
            super.onBackButtonClick()
        }
    }

    override fun onBackPressed() {
        if (shouldBack()) {
            super.onBackPressed()
        }
    }

    private fun shouldBack(): Boolean {
        // Only step two (index 1) intercepts back. A dialog asks whether to keep the entered card
        // data, and each choice posts a save or clear event before finishing the top activity.
        // Returning false consumes the back action; at steps 0 and 2 it goes ahead.
        if (currentStep == 1) {
            DialogHelper.getInstance().showMessageAlertDialog(
                "",
                "是否保留添加的银行卡信息?", "保留", object : IBaseDialogOnClickListener {
                    override fun onClick(builder: BaseDialog?, which: View?): Boolean {
                        EventBus.getDefault().post(EventBusParams("key_bankcard_bind_save", null, ""))
                        StackManager.getInstance().finishTopActivity()
                        return false
                    }

                }, "不保留", object : IBaseDialogOnClickListener {
                    override fun onClick(builder: BaseDialog?, which: View?): Boolean {
                        EventBus.getDefault().post(EventBusParams("key_bankcard_bind_clear", null, ""))
                        StackManager.getInstance().finishTopActivity()
                        return false
                    }

                }
            )
            return false
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun onExceptionButtonClick() {

    }

    override fun onEventMainThread(event: EventBusParams) {
        super.onEventMainThread(event)
        when (event.key) {
            "key_bankcard_step_one_next" -> {
                // Expects step one's payload to be a GetBankCardInfoResp, kept here for the later
                // steps.
                bankCardInfo = event.`object` as GetBankCardInfoResp
                goToStep(1)
            }
            "key_bankcard_step_two_next" -> {
                // Step two sends the card number as the object and the phone number used by
                // getVerifyTips in extra.
                cardNo = event.`object` as String
                extra = event.extra
                goToStep(2)
            }
            "key_bankcard_bind_success" -> {
                ToastUtil.showText(StackManager.getInstance().previousActivity, "绑卡成功")
                // Clears the cached card info so the next visit starts from step 0 instead of
                // resuming.
                SharedManager.putString("${TYPE_BANKCARD_INFO}_${AccountHelper.getLoginPhone()}", "")
                StackManager.getInstance().finishTopActivity()
            }
        }
    }

    /**
     * 分步3的提示：验证码已发往分步2的预留手机号（中间四位隐藏）；没有预留手机号时为空
     */
    fun getVerifyTips(): String {
        // Seven characters is the least that yields 3 leading and 4 trailing characters without
        // overlap.
        if (extra.length < 7) {
            return ""
        }
        // For an 11-character value, substring(0, 3) keeps characters 0-2 and substring(7) keeps
        // 7-10, so characters 3-6 are shown as ****.
        return "验证码已发送至${extra.substring(0, 3)}****${extra.substring(extra.length - 4)}"
    }

    private fun goToStep(item: Int) {
        // Set before moving the pager, so the step is recorded without waiting for onPageSelected.
        currentStep = item
        mViewPage.setCurrentItem(item, true)
    }
}
