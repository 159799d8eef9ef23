/*
 * Row model for the settings list, bound through data binding to its item layout; a click can post
 * its action string on the event bus.
 */
package pp.elvodex.credit.setting.bean

import com.elvodex.credit.R
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.middlemodule.eventbus.EventBusManager
import com.elvodex.middlemodule.recycleview.databinding.IItem

class SettingItem : IItem {

    override fun getLayoutType(): Int {
        return R.layout.layout_setting_item
    }

    override fun getVariableId(): Int {
        return 3
    }

    var title: String? = null
    var subtitle: String? = null

    var url: String? = null

    //扩展信息
    var extra: Any? = null

    fun postEvent(action: String) {
        // Taps rejected by the click throttle are dropped.
        if (DoubleClickUtil.getInstance().isValidClick()) {
            EventBusManager.postEvent(action)
        }
    }
}
