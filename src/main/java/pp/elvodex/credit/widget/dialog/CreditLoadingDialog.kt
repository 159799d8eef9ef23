/*
 * Credit confirmation dialog shown as a full-width sheet pinned to the bottom of the screen.
 * onCreateView inflates the layout, restyles the window and wires three clickable views. Confirm
 * and close report only through event bus keys, so the outcome depends on whoever listens for
 * them. The policy link opens the credit contract in the common webview route. Every click first
 * passes the double-click throttle and records a tracking event before acting. Back-key handling
 * dismisses the dialog directly. show swallows any exception raised while the fragment is shown.
 */
package pp.elvodex.credit.widget.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.bytedance.applog.tracker.Tracker
import com.elvodex.credit.R
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.base.BaseDialogFragment
import com.elvodex.middlemodule.eventbus.EventBusManager
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.utils.StackManager
import pp.product.credit.webview.ui.WebViewParams

/**
 * 描述: 授信Dialog
 */
class CreditLoadingDialog : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.layout_credit_crediting_dialog, container, false)

        // The window is null until the dialog exists, and the safe calls then skip all styling.
        val wind = dialog?.window
        wind?.setBackgroundDrawableResource(R.color.white)
        wind?.decorView?.setPadding(0, 0, 0, 0)
        // The attributes are read, changed and assigned back, because the window only applies
        // layout parameters when they are set again.
        val wl=wind?.attributes
        wl?.width= ViewGroup.LayoutParams.MATCH_PARENT
        wl?.height= ViewGroup.LayoutParams.WRAP_CONTENT
        wl?.gravity= Gravity.BOTTOM
        wind?.attributes=wl

        val tv_confirm = view.findViewById(R.id.tv_confirm) as TextView
        tv_confirm.setOnClickListener {
            Tracker.l(it)
            // Throttled clicks return before tracking, so no event is recorded for them.
            if (!DoubleClickUtil.getInstance().isClickAllowed()){
                return@setOnClickListener
            }
            SensorsManager.trackIconClick("征信弹窗确认","提交资料")
            // The dialog stays open after confirming; closing it is left to whoever handles
            // "key_confirm_contract".
            EventBusManager.postEvent("key_confirm_contract")
        }

        val tv_policy = view.findViewById(R.id.tv_policy) as TextView
        tv_policy.setOnClickListener {
            Tracker.l(it)
            if (!DoubleClickUtil.getInstance().isClickAllowed()){
                return@setOnClickListener
            }
            SensorsManager.trackIconClick("查看隐私协议内容","提交资料")
            // Name and content both come from AccountHelper.getCreditContract(), which is called
            // once for each.
            val webViewParams = WebViewParams(AccountHelper.getCreditContract().name,AccountHelper.getCreditContract().content)
            var bundle = Bundle()
            bundle.putSerializable("web_param", webViewParams)
            // The route opens from StackManager's top activity, not from the dialog's own context.
            RouterUtils.openWithBundle(StackManager.getInstance().topActivity, "/app/page_common_webview", bundle)
        }


        val img_close = view.findViewById(R.id.img_close) as ImageView
        img_close.setOnClickListener {
            Tracker.l(it)
            if (!DoubleClickUtil.getInstance().isClickAllowed()){
                return@setOnClickListener
            }
            SensorsManager.trackIconClick("关闭征信弹窗","提交资料")
            // The close event is posted before dismiss(), so listeners are notified while the
            // dialog is still attached.
            EventBusManager.postEvent("key_close_credit_dialog")
            dismiss()
        }
        return view
    }

    /**
     * The back key dismisses without posting "key_close_credit_dialog" or any tracking, unlike the
     * close icon.
     */
    override fun onKeyUpOrKeyBackClick() {
        dismiss()
    }

    /**
     * @Description: 显示对话框，忽略显示时出现的异常
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            // The stack trace is printed and the exception is not rethrown, so callers of show
            // never see a failure.
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
