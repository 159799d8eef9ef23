/*
 * Keeps the current loan-flow status code in one process-wide object and attaches its text label
 * to analytics events. Both setters overwrite the same field, and the tracking methods read it
 * when they are called, so a status must be set before tracking for it to be reported. The label
 * forces code 0 when nobody is logged in and gives an empty string for codes outside 0–7. Enter
 * and leave events also send the previous activity's name, taken from StackManager.
 */
package pp.elvodex.credit.index.model.statics

import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.EnterPageBean
import com.elvodex.middlemodule.sensorsdata.bean.LeavePageBean
import com.elvodex.middlemodule.utils.StackManager

object HomePageStatic {
    /**
     * Starts at 0 and has no range check; any Int can be stored.
     */
    private var bizStatus = 0 // 借钱链路当前所处状态,0:未注册,1:注册未实名,2:实名未提交必填信息,3:完成必填信息,4:授信完成额度审核中,5:可用额度为0,6:拒贷,7:有可用额度


    fun getBizStatus(): Int {
        return bizStatus
    }

    fun getBizStatusText(biz: Int): String {
        // not logged in always counts as 0
        return when (if (AccountHelper.isLogin()) {
            biz
        } else {
            // Login state is checked on every call, so a stored 7 is still reported as the code-0
            // label after logout.
            0
        }) {
            0 -> "未注册"
            1 -> "注册未实名"
            2 -> {
                "实名未提交必填信息"
            }
            3 -> {
                "完成必填信息"
            }
            4 -> {
                "授信完成额度审核中"
            }
            5 -> {
                "可用额度为0"
            }
            6 -> {
                "拒贷"
            }
            7 -> {
                "有可用额度"
            }
            else -> {
                ""
            }
        }
    }

    fun setBizStatus(biz: Int) {
        bizStatus = biz
    }

    /**
     * Does the same as setBizStatus and writes the same field.
     */
    fun setStaticBizStatus(biz: Int) {
        this.bizStatus = biz
    }

    fun trackPageEvent(extra: String, page: String = "首页") {
        // The event name joins page and extra with a dash, so trackPageEvent("banner") sends the
        // name "首页-banner" with page "首页".
        SensorsManager.trackEvent((page + "-" + extra), page, bizStatus = this.getBizStatusText(bizStatus))
    }

    fun trackEnterPage(title: String) {
        // Looks up the activity below the current one on StackManager's stack, so the event
        // records where the user came from.
        val lastActivityName = StackManager.getInstance().getActivityName(StackManager.getInstance().previousActivity)
        // Only the title, previous activity name and status label vary; every other field of
        // EnterPageBean is a fixed literal or empty.
        SensorsManager.trackEventWithData("Enter_page_galrirex", EnterPageBean(title, "", lastActivityName, getBizStatusText(bizStatus), "", "示例应用", "", "", ""))
    }

    fun trackLeavePage(title: String) {
        val lastActivityName = StackManager.getInstance().getActivityName(StackManager.getInstance().previousActivity)
        // Builds the same field layout as trackEnterPage under the leave event name, so enter and
        // leave records can be matched by title.
        SensorsManager.trackEventWithData("Leave_page_galrirex", LeavePageBean(title, "", lastActivityName, getBizStatusText(bizStatus), "", "示例应用", "", "", ""))
    }

}
