/*
 * Shows a privacy-protocol dialog that the user can close only through its two buttons, both of
 * which call dismiss. The contact text opens the privacy agreement page in the app's common web
 * view route. A successful show records the show time and sends a floating-layer exposure event
 * through SensorsManager. Dismissing records the dismiss time.
 */
package com.elvodex.middlemodule.privacy.view

import android.app.Activity
import android.os.Bundle
import android.text.Html
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.middlemodule.R
import com.elvodex.middlemodule.base.BaseDialogFragment
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.FloattingLayerBean
import com.elvodex.middlemodule.utils.HttpUtils
import pp.product.credit.webview.ui.WebViewParams

class PrivacyProtocolDialog : BaseDialogFragment() {
    /**
     * Uses dismissAllowingStateLoss, so dismissing after the host has saved its state does not
     * throw, and every close path goes through here to record the dismiss time.
     */
    override fun dismiss() {
        super.dismissAllowingStateLoss()
        dismissTimeMillis = System.currentTimeMillis()
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.layout_privacy_protocol, container, false)
        view.findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_cancle).setOnClickListener {
            dismiss()
        }
        view.findViewById<TextView>(R.id.tv_contact).text =
            Html.fromHtml(String.format(getString(R.string.app_contacts)))
        view.findViewById<TextView>(R.id.tv_contact).setOnClickListener {
            // Repeated taps within the DoubleClickUtil interval are dropped, so the web page is
            // not opened several times.
            if (!DoubleClickUtil.getInstance().isValidClick()) {
                return@setOnClickListener
            }
            // Passes an empty title and the URL from HttpUtils.getPrivacyAgreementUrl.
            val webViewParams = WebViewParams("", HttpUtils.getPrivacyAgreementUrl())
            val bundle = Bundle()
            bundle.putSerializable("web_param", webViewParams)
            // The params go under the "web_param" key, the key this route reads them back from.
            RouterUtils.openWithBundle(
                context as Activity,
                "/app/page_common_webview",
                bundle
            )
        }
        // The same offset is used as left and right padding on the decor view, so the full-width
        // dialog keeps a margin on both sides.
        val padding = resources.getDimensionPixelOffset(R.dimen.space_5)
        dialog?.window?.run {
            requestFeature(Window.FEATURE_NO_TITLE);
            setBackgroundDrawableResource(R.color.transparent)
            decorView?.setPadding(padding, 0, padding, 0)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Together with the key listener below, this means neither the back key nor a tap outside
        // can close the dialog.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // Consume the back key so the dialog stays open
        dialog?.setOnKeyListener { _, keyCode, _ -> keyCode == KeyEvent.KEYCODE_BACK }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private var showTimeMillis: Long = 0
    private var dismissTimeMillis: Long = 0
    /**
     * If super.show throws, for example after the host has saved its state, the error is printed
     * and neither the show time nor the exposure event is recorded.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
            showTimeMillis = System.currentTimeMillis()
            //神策埋点，浮窗曝光
            SensorsManager.trackEventWithData(
                "Floating_layer_galrirex",
                FloattingLayerBean(
                    "隐私协议弹窗",
                    "隐私协议弹窗",
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
