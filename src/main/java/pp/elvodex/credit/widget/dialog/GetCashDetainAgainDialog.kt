/*
 * Retention dialog in the cash withdrawal flow, shown when the quota is too low. show records an
 * exposure event and then displays the dialog; onCreateView wires two clickable views. The close
 * icon notifies mCallback.onCancel, dismisses the dialog and routes to the home page. Once routing
 * arrives, open GetCashActivity instances are finished. The confirm button notifies
 * mCallback.onConfirm and dismisses, which leaves the user in the withdrawal flow. mCallback is
 * used through safe calls, so with no callback set both buttons still dismiss.
 */
package pp.elvodex.credit.widget.dialog

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.facade.Postcard
import com.bytedance.applog.tracker.Tracker
import com.elvodex.credit.R
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.base.BaseDialogFragment
import com.elvodex.middlemodule.router.RouteCallBack
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.FloattingLayerBean
import com.elvodex.middlemodule.utils.StackManager
import pp.elvodex.credit.cash.view.activity.GetCashActivity

/**
 * des：提现流程额度保持弹窗
 */
class GetCashDetainAgainDialog : BaseDialogFragment() {

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // Tracking runs inside the try before super.show. If tracking throws, the dialog is
            // not shown; if showing fails, the exposure has already been recorded.
            SensorsManager.trackEventWithData("Floating_layer_galrirex", FloattingLayerBean("借款申请-额度太低弹窗",
                    "借款申请", null, AccountHelper.getProducetType()))
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.layout_getcash_retain_again_dialog, container, false)
        // Both views are cast to nullable types, so a view missing from the layout skips its
        // listener instead of crashing.
        val img_close = view.findViewById(R.id.img_close) as ImageView?
        val tv_confirm = view.findViewById(R.id.tv_confirm) as TextView?
        img_close?.setOnClickListener {
            Tracker.l(it)
            if (!DoubleClickUtil.getInstance().isClickAllowed()) {
                return@setOnClickListener
            }
            //点击回到首页埋点
            SensorsManager.trackIconClick("额度太低弹窗-返回首页", "借款申请", belongsource = "示例应用")

            //点击回到首页
            mCallback?.onCancel()
            // Dismissal happens before navigation starts, so the dialog is gone when the home page
            // opens.
            dialog?.dismiss()

            // Index 0 selects the first page of the home screen.
            val bundle = Bundle()
            //获取首页主页面位置索引
            bundle.putInt("bundle_index", 0)
            // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing home instance, if
            // there is one.
            RouterUtils.navigate(StackManager.getInstance().topActivity,
                    "/app/page_home", bundle,
                    Intent.FLAG_ACTIVITY_CLEAR_TOP, null, object : RouteCallBack() {
                // This runs only after the route arrives, so GetCashActivity is finished after the
                // home page has been reached.
                override fun onArrival(postcard: Postcard?) {
                    //返回首页并关闭借钱页
                    StackManager.getInstance().finishActivitiesOfClass(GetCashActivity::class.java)
                }
            })
        }

        tv_confirm?.setOnClickListener {
            Tracker.l(it)
            if (!DoubleClickUtil.getInstance().isClickAllowed()) {
                return@setOnClickListener
            }
            SensorsManager.trackIconClick("额度太低弹窗-继续借款", "借款申请", belongsource = "示例应用")
            // The callback runs before dismissal, and nothing else happens, so the withdrawal page
            // stays where it was.
            mCallback?.onConfirm()
            dialog?.dismiss()
        }
        return view
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
