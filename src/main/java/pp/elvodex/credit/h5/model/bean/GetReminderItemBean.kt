package pp.elvodex.credit.h5.model.bean

import java.io.Serializable

/**
 * Description:This is GetReminderItemBean
 */
data class GetReminderItemBean (
    val reminderItem: String, // 提醒事件名称
    val isOpen: Int, // 提醒事件当前开关状态
    val phone: String, // 指定提醒号码
    val isShow: Int // 判断是否需要展示手机提醒开关
) : Serializable
