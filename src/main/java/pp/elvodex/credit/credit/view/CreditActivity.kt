/*
 * Shows three verification steps as button pairs: a liveness button, an ID-card button and a
 * basic-info button, each with a matching success button. It also gates a next button that leads
 * to the in-review route. onCreate calls initUI to wire LiveData observers and listeners, then
 * initData to ask the view model for the contract status. Auth-status polling runs only between
 * onResume and onPause, and onDestroy stops it again. Event-bus messages from other screens enable
 * the next button, confirm the contract or report a finished step, and these feed back through the
 * same view model state.
 */
package pp.elvodex.credit.credit.view

import android.graphics.Typeface
import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.elvodex.credit.R
import com.elvodex.credit.databinding.ActivityCreditBinding
import com.elvodex.framework.ToastUtil
import com.elvodex.framework.share.SharedManager
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.middlemodule.base.BaseMVVMActivity
import com.elvodex.middlemodule.eventbus.EventBusParams
import com.elvodex.middlemodule.router.RouteCallBack
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.utils.ProgressDialogUtil
import com.elvodex.middlemodule.utils.StackManager

import pp.elvodex.credit.credit.viewmodel.CreditViewModel
import pp.elvodex.credit.h5.view.CommonWebActivity
import pp.elvodex.credit.widget.dialog.CreditLoadingDialog

@Route(path = "/app/page_credit")
class CreditActivity : BaseMVVMActivity<CreditViewModel, ActivityCreditBinding>() {

    override fun getTitleText(): String?
        = "提交资料"

    /**
     * Set from the binding in initUI; the refreshing observer reaches it through a safe call.
     */
    var refreshLayout: SmartRefreshLayout? = null
    /**
     * One dialog instance is reused for the whole activity, so its isAdded flag can stop a second
     * show while it is already attached.
     */
    val loadingDialog = CreditLoadingDialog()

    private fun showInfoDialog() {
        // The !! requires contractConfirmed to hold a value before this runs. Once the contract is
        // confirmed, the dialog is no longer offered.
        if (!loadingDialog.isAdded && !viewModel.contractConfirmed.value!!) {
            SensorsManager.trackIconClick("显示征信弹窗", "提交资料")
            loadingDialog.show(supportFragmentManager, "CreditActivity_info_1")
        }
    }

    override fun createViewModel(): CreditViewModel = CreditViewModel()

    protected override fun getLayoutId(): Int = R.layout.activity_credit

    override fun initData() {
        super.initData()
        // Runs after initUI in onCreate, so the observers are already registered when the contract
        // status arrives.
        viewModel.checkContractStatus()
    }

    fun initUI() {
        // Every step button starts hidden, and only a status observer makes one visible.
        dataBinding.btnLiveness.visibility = View.GONE
        dataBinding.btnOcr.visibility = View.GONE
        dataBinding.btnBaseInfo.visibility = View.GONE
        dataBinding.btnLivenessSuccess.visibility = View.GONE
        dataBinding.btnOcrSuccess.visibility = View.GONE
        dataBinding.btnBaseSuccess.visibility = View.GONE
        dataBinding.tvCreditTitle2.typeface =
            Typeface.createFromAsset(assets, "font/DIN-Alternate-Bold.ttf")
        dataBinding.tvCreditLimit2.typeface =
            Typeface.createFromAsset(assets, "font/DIN-Alternate-Bold.ttf")
        // Cleared on every creation and set to true only when navigation to the in-review page
        // arrives.
        SharedManager.putBoolean("finish_info",false)

        dataBinding.btnNext.setOnClickListener {
            // Ignores rapid repeat taps.
            if (DoubleClickUtil.getInstance().isValidClick) {
                // With completedCount 3 and the contract confirmed, this navigates. With
                // completedCount 3 and no confirmation, it shows the info dialog instead. With
                // completedCount 2, a tap does nothing.
                if (viewModel.completedCount >= 3 && viewModel.contractConfirmed.value!!) {
                    SensorsManager.trackIconClick("点击下一步去审核中", "提交资料")
                    // Skips navigation if an in-review screen is already somewhere on the activity
                    // stack, so no second copy is opened.
                    if (!StackManager.getInstance().containsActivityOfClass(CreditingActivity::class.java)) {
                        RouterUtils.navigate(StackManager.getInstance().topActivity,
                            "/app/page_credit_ing",
                            null,
                            null,
                            null,
                            object : RouteCallBack() {
                            // Runs once the route reaches its target, so this screen is finished
                            // only after the next one exists.
                            override fun onArrival(postcard: Postcard?) {
                                StackManager.getInstance()
                                    .finishActivitiesOfClass(CreditActivity::class.java)
                                SharedManager.putBoolean("finish_info",true)
                            }
                        })
                    }
                } else if (viewModel.completedCount >= 3) {
                    SensorsManager.trackIconClick("点击下一步显示征信弹窗", "提交资料")
                    showInfoDialog()
                }
            }
        }

        // Exposes the view model to the layout's item variable for data-bound fields.
        dataBinding.item = viewModel

        refreshLayout = dataBinding.refreshLayout
        viewModel.errorMessage.observe(this, Observer { ToastUtil.showText(this, it) })
        // Only a true value ends the pull-to-refresh animation; false is ignored.
        viewModel.refreshing.observe(this, Observer {
            if (it) {
                refreshLayout?.finishRefresh()
            }
        })
        // Goes through showInfoDialog, so the dialog still appears only when it is not added and
        // the contract is unconfirmed.
        viewModel.navigateToResult.observe(this, Observer {
            if(it){
                showInfoDialog()
            }
        })

        refreshLayout?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                viewModel.onRefresh()
            }
        })

        // Status "1" shows an active 去完成 button, "2" shows a grey 认证中 button, and "3" hides it in
        // favour of the success button. Any other value still leaves the button visible with the
        // raw status as its text, because the two lines before the when set that first.
        viewModel.faceStatus.observe(this, Observer {
            dataBinding.btnLiveness.visibility = View.VISIBLE
            dataBinding.btnLiveness.text = it
            when (it) {
                "1" -> {
                    dataBinding.btnLiveness.visibility = View.VISIBLE
                    dataBinding.btnLivenessSuccess.visibility = View.GONE
                    dataBinding.btnLiveness.background =
                        getDrawable(R.drawable.shape_rectangle_button)
                    dataBinding.btnLiveness.text =
                        "去完成"
                }
                "2" -> {
                    dataBinding.btnLiveness.visibility = View.VISIBLE
                    dataBinding.btnLiveness.background =
                        getDrawable(R.drawable.shape_rectangle_button_grey)
                    dataBinding.btnLivenessSuccess.visibility = View.GONE
                    dataBinding.btnLiveness.text = "认证中"
                }
                "3" -> {
                    dataBinding.btnLiveness.visibility = View.GONE
                    dataBinding.btnLivenessSuccess.visibility = View.VISIBLE
                }
            }
        })

        // Unlike the liveness observer, this one makes no change first. A value outside "1" to "3"
        // leaves both ID-card buttons as they were, which is hidden on a fresh screen.
        viewModel.idCardStatus.observe(this, Observer {
            when (it) {
                "1" -> {
                    dataBinding.btnOcr.visibility = View.VISIBLE
                    dataBinding.btnOcrSuccess.visibility = View.GONE
                    dataBinding.btnOcr.background =
                        getDrawable(R.drawable.shape_rectangle_button)
                    dataBinding.btnOcr.text =
                        "去完成"
                }
                "2" -> {
                    dataBinding.btnOcr.visibility = View.VISIBLE
                    dataBinding.btnOcr.background =
                        getDrawable(R.drawable.shape_rectangle_button_grey)
                    dataBinding.btnOcrSuccess.visibility = View.GONE
                    dataBinding.btnOcr.text = "认证中"
                }
                "3" -> {
                    dataBinding.btnOcr.visibility = View.GONE
                    dataBinding.btnOcrSuccess.visibility = View.VISIBLE
                }
            }
        })

        // Unlike the other two observers, case "2" does not set a background, so the button keeps
        // whatever background it last had.
        viewModel.basicInfoStatus.observe(this, Observer {
            dataBinding.btnBaseInfo.visibility = View.VISIBLE
            dataBinding.btnBaseInfo.text = it
            when (it) {
                "1" -> {
                    dataBinding.btnBaseInfo.visibility = View.VISIBLE
                    dataBinding.btnBaseSuccess.visibility = View.GONE
                    dataBinding.btnBaseInfo.background =
                        getDrawable(R.drawable.shape_rectangle_button)
                    dataBinding.btnBaseInfo.text =
                        "去完成"
                }
                "2" -> {
                    dataBinding.btnBaseInfo.visibility = View.VISIBLE
                    dataBinding.btnBaseSuccess.visibility = View.GONE
                    dataBinding.btnBaseInfo.text = "认证中"
                }
                "3" -> {
                    dataBinding.btnBaseInfo.visibility = View.GONE
                    dataBinding.btnBaseSuccess.visibility = View.VISIBLE
                }
            }
        })
        // Drives a shared progress dialog: true shows it and false dismisses it.
        viewModel.loading.observe(this, Observer {
            if (it) {
                ProgressDialogUtil.showProgressDialog(this)
            } else {
                ProgressDialogUtil.dismissProgressDialog()
            }
        })

        // Stays disabled until the key_close_credit_dialog event turns it on and gives it the
        // enabled background.
        dataBinding.btnNext.isEnabled = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initUI()
        initData()
    }

    override fun onDestroy() {
        // Polling is stopped before the base class tears the activity down.
        viewModel.stopPolling()
        super.onDestroy()
    }

    /**
     * Each step-finished event passes its own code to updateAuthStatus, letting the view model
     * refresh just that step.
     */
    override fun onEventMainThread(event: EventBusParams) {
        when (event.key) {
            "key_close_credit_dialog" -> {
                dataBinding.btnNext.background = resources.getDrawable(R.drawable.bg_rectangle_0032a1)
                dataBinding.btnNext.isEnabled = true
            }
            "key_confirm_contract" -> {
                // The flag is set locally before updateContractStatus is called, so the
                // next-button check sees the confirmation at once.
                viewModel.contractConfirmed.value = true
                viewModel.updateContractStatus()
            }
            "key_liveness_finish" -> viewModel.updateAuthStatus("17")
            "key_ocr_finish" -> viewModel.updateAuthStatus("8")
            "key_refresh_base_info" -> {
                // Closes any open web pages first, so the user lands back on this screen.
                StackManager.getInstance().finishActivitiesOfClass(CommonWebActivity::class.java)
                viewModel.updateAuthStatus("101")
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Together with onResume, this limits polling to the time the screen is in the foreground.
        viewModel.stopPolling()
    }

    override fun onResume() {
        super.onResume()
        // Restarts polling on every resume, including the first one right after onCreate.
        viewModel.pollAuthStatus(true)
    }

    /**
     * This screen takes no action on the base class's exception-button click.
     */
    override fun onExceptionButtonClick() {

    }
}
