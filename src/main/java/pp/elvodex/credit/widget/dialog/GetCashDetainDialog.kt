/*
 * Runs a retention dialog that asks the user to pick one of five reasons before leaving a cash
 * request. onCreateView wires the two bottom buttons, fills mDatas with five reason items and then
 * calls initChooseView, which shuffles the list and binds row N to the item at index N-1. Tapping
 * a row clears every flag, selects that item, redraws all rows, and, if the item's id is 1, swaps
 * this dialog for GetCashDetainAgainDialog. Leaving for the home page needs one row to be
 * selected; staying calls onConfirm on mCallback and closes the dialog.
 */
package pp.elvodex.credit.widget.dialog

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager

import com.alibaba.android.arouter.facade.Postcard
import com.bytedance.applog.tracker.Tracker
import com.elvodex.credit.R
import com.elvodex.framework.ToastUtil
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.middlemodule.base.BaseDialogFragment
import com.elvodex.middlemodule.router.RouteCallBack
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.utils.StackManager

import pp.elvodex.credit.cash.view.activity.GetCashActivity
import pp.elvodex.credit.utils.DataUtil

/**
 * 挽留弹窗
 * GetCashDetainDialog
 */
class GetCashDetainDialog : BaseDialogFragment() {

    /**
     * Holds one reason row. id and title are fixed when the item is created, and the click
     * handlers flip isSelect. id stays with the item after shuffling, so code that must recognise
     * a reason checks id rather than list position.
     */
    inner class ItemBean(val id: Int, val title: String, var isSelect: Boolean)

    /**
     * Must hold at least five items whenever a row is bound or tapped, because indexes 0 to 4 are
     * read directly. Anything shorter throws IndexOutOfBoundsException.
     */
    private var mDatas = arrayListOf<ItemBean>()

    /**
     * 刷新所有选项
     * @param view
     */
    private fun initAllChooseItemView(view: View?) {
        /**
         * A null view is ignored. Otherwise row N always shows mDatas[N-1], so the on-screen order
         * is the list order after shuffling.
         */
        if (view != null) {
            val title1 = view.findViewById<TextView>(R.id.choose_1_title)
            val img1 = view.findViewById<ImageView>(R.id.choose_1_img)
            initChooseItemView(title1, img1, mDatas[0])

            val title2 = view.findViewById<TextView>(R.id.choose_2_title)
            val img2 = view.findViewById<ImageView>(R.id.choose_2_img)
            initChooseItemView(title2, img2, mDatas[1])

            val title3 = view.findViewById<TextView>(R.id.choose_3_title)
            val img3 = view.findViewById<ImageView>(R.id.choose_3_img)
            initChooseItemView(title3, img3, mDatas[2])

            val title4 = view.findViewById<TextView>(R.id.choose_4_title)
            val img4 = view.findViewById<ImageView>(R.id.choose_4_img)
            initChooseItemView(title4, img4, mDatas[3])

            val title5 = view.findViewById<TextView>(R.id.choose_5_title)
            val img5 = view.findViewById<ImageView>(R.id.choose_5_img)
            initChooseItemView(title5, img5, mDatas[4])
        }
    }

    /**
     * 刷新单个选项
     * @param tvTitle 选项title
     * @param imIcon 选项icon
     * @param item 选项内容
     */
    private fun initChooseItemView(tvTitle: TextView, imIcon: ImageView, item: ItemBean) {
        // Both branches set bold text, colour and icon visibility. The same views are redrawn
        // after every tap, so a row that loses its selection has to be restyled back to plain.
        tvTitle.text = item.title
        if (item.isSelect) {
            tvTitle.paint.isFakeBoldText = true
            tvTitle.setTextColor(Color.parseColor("#0032a1"))
            imIcon.visibility = View.VISIBLE
        } else {
            tvTitle.paint.isFakeBoldText = false
            tvTitle.setTextColor(Color.parseColor("#000000"))
            imIcon.visibility = View.GONE
        }
    }

    /**
     * 原因选择框
     */
    private fun initChooseView(view: View?) {
        if (view!= null) {
            // The result is assigned back before any binding, so that rows and click handlers read
            // the same order. For example, if the item with id 1 lands at index 3, it appears in
            // row 4 and only row 4 opens the follow-up dialog.
            mDatas = DataUtil.shuffle(mDatas)
            initAllChooseItemView(view)
            view.findViewById<LinearLayout>(R.id.choose_1).setOnClickListener {
                Tracker.l(it)
                if (!DoubleClickUtil.getInstance().isValid()) return@setOnClickListener
                // Clearing every flag first makes the choice single-select. Because the tapped
                // item was just cleared, the toggle below always ends as true, so tapping an
                // already selected row keeps it selected.
                for (item in mDatas) {
                    item.isSelect = false
                }
                mDatas[0].isSelect = !mDatas[0].isSelect
                // The event name includes the tapped item's title, so the recorded reason matches
                // the text the user saw and not the row position.
                SensorsManager.trackIconClick("借款申请-" + mDatas[0].title, "借款申请", belongsource = "示例贷款")
                initAllChooseItemView(view)
                showRetainAgainDialog(mDatas[0])
            }

            view.findViewById<LinearLayout>(R.id.choose_2).setOnClickListener {
                Tracker.l(it)
                if (!DoubleClickUtil.getInstance().isValid()) return@setOnClickListener
                for (item in mDatas) {
                    item.isSelect = false
                }
                mDatas[1].isSelect = !mDatas[1].isSelect
                SensorsManager.trackIconClick("借款申请-" + mDatas[1].title, "借款申请", belongsource = "示例贷款")
                initAllChooseItemView(view)

                showRetainAgainDialog(mDatas[1])
            }

            view.findViewById<LinearLayout>(R.id.choose_3).setOnClickListener {
                Tracker.l(it)
                if (!DoubleClickUtil.getInstance().isValid()) return@setOnClickListener
                for (item in mDatas) {
                    item.isSelect = false
                }
                mDatas[2].isSelect = !mDatas[2].isSelect
                SensorsManager.trackIconClick("借款申请-" + mDatas[2].title, "借款申请", belongsource = "示例贷款")
                initAllChooseItemView(view)

                showRetainAgainDialog(mDatas[2])
            }

            view.findViewById<LinearLayout>(R.id.choose_4).setOnClickListener {
                Tracker.l(it)
                if (!DoubleClickUtil.getInstance().isValid()) return@setOnClickListener
                for (item in mDatas) {
                    item.isSelect = false
                }
                mDatas[3].isSelect = !mDatas[3].isSelect
                SensorsManager.trackIconClick("借款申请-" + mDatas[3].title, "借款申请", belongsource = "示例贷款")
                initAllChooseItemView(view)

                showRetainAgainDialog(mDatas[3])
            }

            var title5 = view.findViewById<TextView>(R.id.choose_5_title)
            var img5 = view.findViewById<ImageView>(R.id.choose_5_img)
            initChooseItemView(title5, img5, mDatas[4])

            view.findViewById<LinearLayout>(R.id.choose_5).setOnClickListener {
                Tracker.l(it)
                if (!DoubleClickUtil.getInstance().isValid()) return@setOnClickListener
                for (item in mDatas) {
                    item.isSelect = false
                }
                mDatas[4].isSelect = !mDatas[4].isSelect
                SensorsManager.trackIconClick("借款申请-" + mDatas[4].title, "借款申请", belongsource = "示例贷款")
                initAllChooseItemView(view)

                showRetainAgainDialog(mDatas[4])
            }
        }
    }

    /**
     * Acts only for the item with id 1, and only while it is selected, which is always the case
     * right after a row tap. Tapping any other reason just updates the highlight.
     */
    private fun showRetainAgainDialog(itemBean: ItemBean) {
        if (itemBean.id == 1 && itemBean.isSelect) {
            // 关闭当前弹窗
            dismiss()
            // 显示下一个弹窗
            val dialog = GetCashDetainAgainDialog()
            dialog.show(fragmentManager!!, "getcashagainDialog")
        }
    }

    /**
     * The base call's return value is discarded; the inflated retention layout is what gets
     * returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.layout_getcash_retain_dialog, container, false)
        val gohome = view.findViewById<TextView>(R.id.gohome)
        val continueLoan = view.findViewById<TextView>(R.id.continue_loan)

        gohome?.setOnClickListener {
            Tracker.l(it)
            if (!DoubleClickUtil.getInstance().isValid()) return@setOnClickListener
            SensorsManager.trackIconClick("挽留弹窗-返回首页", "借款申请", belongsource = "示例贷款")

            // Gathers the selected items. If none is selected, a toast asks for a reason and the
            // dialog stays open, so the user cannot leave without a choice.
            val list = arrayListOf<ItemBean>()
            for (item in mDatas) {
                if (item.isSelect) {
                    list.add(item)
                }
            }
            if (list.isEmpty()) {
                ToastUtil.showText(StackManager.getInstance().topActivity, "请选择中断原因")
            } else {
                // The callback runs before this dialog is dismissed and before the route opens.
                mCallback?.onCancel()

                dialog?.dismiss()
                val bundle = Bundle()
                // Opens the home route with index 0 and FLAG_ACTIVITY_CLEAR_TOP.
                bundle.putInt("bundle_index", 0)
                RouterUtils.openWithCallback(StackManager.getInstance().topActivity, "/app/page_home", bundle,
                        Intent.FLAG_ACTIVITY_CLEAR_TOP, null, object : RouteCallBack() {
                    // GetCashActivity instances are finished only once the route reports arrival,
                    // so the cash screens close after the home page is reached rather than before.
                    override fun onArrival(postcard: Postcard?) {
                        StackManager.getInstance().finishActivitiesOfClass(GetCashActivity::class.java)
                    }
                })
            }
        }

        continueLoan?.setOnClickListener {
            Tracker.l(it)
            if (!DoubleClickUtil.getInstance().isValid()) return@setOnClickListener
            SensorsManager.trackIconClick("挽留弹窗-继续借款", "借款申请", belongsource = "示例贷款")
            // Continuing does no selection check: onConfirm runs and the dialog closes whatever
            // row is chosen.
            mCallback?.onConfirm()
            dialog?.dismiss()
        }

        // Clearing first stops a recreated view from appending a second set of items. The adds
        // give ids 1 to 5 in this order before the shuffle in initChooseView.
        mDatas.clear()
        mDatas.add(ItemBean(1, "额度太低", false))
        mDatas.add(ItemBean(2, "利息太高", false))
        mDatas.add(ItemBean(3, "期限太短", false))
        mDatas.add(ItemBean(4, "暂时没有需求", false))
        mDatas.add(ItemBean(5, "其他", false))
        initChooseView(view)
        return view
    }

    /**
     * Any exception from the base show is printed and dropped, so a failed show leaves the dialog
     * hidden without crashing the caller.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
