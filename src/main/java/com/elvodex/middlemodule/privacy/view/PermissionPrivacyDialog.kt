/*
 * Shows a full-screen, non-cancelable dialog with a permission list and a privacy notice whose
 * protocol titles open a web page when tapped; the caller learns the user's choice through
 * OnNextStepClick. onCreateView inflates the binding, builds the view model from the application
 * and calls initViews, which creates the adapter. Later, onActivityCreated runs bindListeners,
 * which observes the view model's permission list, feeds it into that adapter and asks the view
 * model to load it. Only the next-step button dismisses the dialog itself; cancel and the back key
 * only notify the listener.
 */
package com.elvodex.middlemodule.privacy.view

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.framework.utils.system.SystemUtil
import com.elvodex.middlemodule.R
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.account.ContractBean
import com.elvodex.middlemodule.base.BaseDialogFragment
import com.elvodex.middlemodule.privacy.PermissionPrivacyViewModel
import com.elvodex.middlemodule.privacy.adapter.PermissionPrivacyAdapter
import com.elvodex.middlemodule.privacy.bean.PermissionBean
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.FloattingLayerBean
import com.elvodex.middlemodule.utils.StackManager
import com.elvodex.middlemodule.widget.HighLightSpannableTextView

import pp.binding.LayoutPermissionPrivacyDialogDataBind
import pp.product.credit.webview.ui.WebViewParams

class PermissionPrivacyDialog : BaseDialogFragment() {

    /**
     * Assigned in onCreateView, so every view access in this class depends on onCreateView having
     * run first.
     */
    private lateinit var dataBinding: LayoutPermissionPrivacyDialogDataBind
    private var viewModel: PermissionPrivacyViewModel? = null

    /**
     * Created in bindListeners; it copies each emitted permission list into mAdapter.
     */
    private lateinit var dataObserver: Observer<List<PermissionBean>>
    /**
     * Set in initViews during onCreateView, before bindListeners uses it from onActivityCreated;
     * reversing that order would hit an uninitialised lateinit.
     */
    lateinit var mAdapter: PermissionPrivacyAdapter
    /**
     * Stays null until setOnNextStepClickListener is called; each call site uses ?., so clicks
     * without a listener still run their tracking and, for next step, the dismissal.
     */
    private var listener: OnNextStepClick? = null

    /**
     * When the default protocol list is null or empty, tvContract keeps its layout text and gets
     * no spans or click callback.
     */
    private fun initContractView() {
        val contractList = AccountHelper.getDefaultPrivacyProtocols()
        if (contractList.isNullOrEmpty()) {
            return
        }
        val contractCount = contractList.size
        val stringBuild = StringBuilder()
        stringBuild.append("根据我国信息安全相关法律法规的要求，我们制定了")
        val spandDataArray = ArrayList<HighLightSpannableTextView.SpanData>()
        // The last protocol is listed first, followed by the remaining ones in order
        for (i in 0 until contractCount) {
            // Example with protocols [A, B, C]: i=0 writes 《C》及, i=1 writes 《A》 and i=2 writes
            // 《B》, giving 《C》及《A》《B》. The spans are added in that same order.
            if (i == 0) {
                val contract = contractList[contractCount - 1]
                stringBuild.append("《").append(contract.name).append("》")
                val spanData = HighLightSpannableTextView.SpanData()
                spanData.text = "《${contract.name}》"
                spanData.mObject = contract
                spandDataArray.add(spanData)
                stringBuild.append("及")
            } else {
                val contract = contractList[i - 1]
                stringBuild.append("《").append(contract.name).append("》")
                val spanData = HighLightSpannableTextView.SpanData()
                spanData.text = "《${contract.name}》"
                spanData.mObject = contract
                spandDataArray.add(spanData)
            }
        }
        stringBuild.append("，对使用过程中可能出现的个人信息收集、使用、共享和保护等情况进行说明。请您在使用我们的产品前认真阅读并确认充分理解。\n" +
            "\n" +
            "依据最新法律法规要求，我们提供了隐私浏览模式选项。隐私浏览模式后，我们仅能为您提供产品/服务信息的展示，同时为了保证软件及其服务的安全运行，我们会基于最小必要原则收集设备信息，这些信息不会用于识别您的身份。\n" +
            "\n" +
            "我们非常重视您的隐私保护，您同意隐私政策仅代表您已了解应用提供的功能，以及功能运行所需的必要个人信息，并不代表您已同意我们可以收集非必要个人信息，非必要个人信息会根据您使用过程中的授权情况单独征求您的同意。我们将严格保管及审慎使用您的信息，并按照成熟的安全标准采取相应措施尽全力保护您的个人信息安全。\n" +
            "\n" +
            "注：本平台的基本功能为信贷服务，参考《常见类型移动互联网应用程序必要个人信息范围规定》，属于⽹络信贷类，基本业务功能为“通过互联⽹平台实现的⽤于消费、⽇常⽣产经营周转等的个⼈申贷撮合服务”，结合《反洗钱法》、《⾦融机构客户⾝份识别和客户⾝份资料及交易记录保存管理办法》、《个⼈贷款暂⾏管理办法》，必要个⼈信息包括：1、⾝份基本信息（⼿机号码、姓名、⾝份证号、⾝份证照⽚、职业及公司信息、本⼈地址信息、联系⼈姓名、联系人⼿机号码）；2、银⾏卡信息（银⾏卡号、银⾏卡预留⼿机号码）；3、⾯部识别信息；4、订单信息。")
        // The span texts must appear verbatim in this string, since each one is the same bracketed
        // title that was appended.
        dataBinding.tvContract.text = stringBuild.toString()
        dataBinding.tvContract.setSpanDataArrayList(spandDataArray)
        // resetStyle runs after both the text and the span list are set, so it has both to work
        // from.
        dataBinding.tvContract.resetStyle()
        dataBinding.tvContract.setOnClickCallBack(object :HighLightSpannableTextView.ClickCallBack{
            override fun onClick(data: HighLightSpannableTextView.SpanData?) {
                if (!DoubleClickUtil.getInstance().isValidClick()) {
                    return
                }
                data?.let {
                    // Spans whose mObject is not a ContractBean are ignored, so a tap on them does
                    // nothing.
                    if (data.mObject is ContractBean) {
                        val contract = data.mObject as ContractBean
                        val webViewParams = WebViewParams(
                            contract.name,
                            contract.content
                        )
                        val bundle = Bundle()
                        bundle.putSerializable(
                            "web_param",
                            webViewParams
                        )
                        // Opens the shared web view route from the current top activity, passing
                        // the protocol's name and content under the key "web_param".
                        RouterUtils.navigate(
                            StackManager.getInstance().topActivity,
                            "/app/page_native_common_webview",
                            bundle
                        )
                    }
                }

            }
        })
    }

    /**
     * Runs from onActivityCreated, after onCreateView has set up mAdapter and viewModel.
     */
    private fun bindListeners() {
        dataObserver = Observer<List<PermissionBean>> {
            mAdapter.setData(it)
        }
        dataBinding.tvNextStep.setOnClickListener {
            if (!com.elvodex.framework.utils.DoubleClickUtil.getInstance().isValidClick()) {
                return@setOnClickListener
            }
            listener?.onConfirm()
            SensorsManager.trackIconClick("隐私权限弹窗-${dataBinding.tvNextStep.text}", "隐私权限弹窗")
            // dismissAllowingStateLoss lets the dismissal go through even after the host's state
            // has been saved.
            dismissAllowingStateLoss()
        }
        dataBinding.tvCancel.setOnClickListener {
            if (!com.elvodex.framework.utils.DoubleClickUtil.getInstance().isValidClick()) {
                return@setOnClickListener
            }
            // No dismissal here, so the dialog stays open unless the listener closes it.
            listener?.onCancel()
            SensorsManager.trackIconClick("隐私权限弹窗-${dataBinding.tvCancel.text}", "隐私权限弹窗")
        }
        // The observer is tied to this fragment's lifecycle and is registered before the load
        // request.
        viewModel?.getPermissionList()?.observe(this, dataObserver)
        viewModel?.requestPermissionList()
    }

    fun initViews() {
        dataBinding.tvHint.text = getString(R.string.permission_privacy_tip_text,
            SystemUtil.getAppLabel(context, context?.packageName))
        mAdapter = PermissionPrivacyAdapter()
        dataBinding.rlyContainer.adapter = mAdapter
        dataBinding.rlyContainer.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // The title feature is requested here in onCreateView, before the dialog gets its content
        // view.
        val window = dialog?.window?.apply {
            //去除标题
            requestFeature(Window.FEATURE_NO_TITLE)
            decorView?.setPadding(0, 0, 0, 0)
        }
        // MATCH_PARENT on both sides, no dim and a white background make the dialog cover the
        // whole screen.
        val attributes = window?.attributes?.apply {
            height = WindowManager.LayoutParams.MATCH_PARENT
            width = WindowManager.LayoutParams.MATCH_PARENT
            dimAmount = 0f
        }
        window?.attributes = attributes
        window?.setBackgroundDrawableResource(R.color.white)
        // Only the back key's ACTION_UP is consumed, and it reports onCancel. Other keys, and the
        // back key's ACTION_DOWN, return false.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (event != null && event.action == KeyEvent.ACTION_UP &&
                event.keyCode == KeyEvent.KEYCODE_BACK) {
                listener?.onCancel()
                true
            } else false
        }
        // With cancelable off, neither the back key nor an outside touch can close the dialog;
        // only the next-step button or the listener can.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        initContractView()
        SensorsManager.trackEventWithData("Floating_layer_galrirex",
            FloattingLayerBean("隐私权限弹窗", "隐私权限弹窗"))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        bindListeners()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.layout_permission_privacy_dialog,
            container, false)
        // activity?.run yields the Application or null, and this!! throws when the fragment has no
        // activity.
        viewModel = (activity?.run {
            this.application
        }.run {
            PermissionPrivacyViewModel(this!!)
        })
        initViews()
        return dataBinding.root
    }

    fun setOnNextStepClickListener(listen: OnNextStepClick) {
        listener = listen
    }

    /**
     * Any exception from super.show is caught and dropped, so a failed show leaves the dialog
     * unshown and the caller is not told.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e : Exception){

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * onCancel fires from both the cancel button and the back key. onConfirm fires only from the
     * next-step button, just before the dialog dismisses itself.
     */
    interface OnNextStepClick {
        fun onCancel()
        fun onConfirm()
    }
}
