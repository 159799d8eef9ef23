package pp.elvodex.credit.h5.model.bean

import java.io.Serializable

/**
 * Description:This is CalendarItemBean
 */
data class CalendarItemBean (
    val title: String,  // 提醒标题
    val content: String, // 提醒内容
    val id: Long,  // 提醒事件的唯一标识
    val startTime: Long, // 提醒开始时间
    val endTime: Long, // 提醒结束时间
    val wakeUrl: String, // 提醒响应url
    var operation: Int  // 操作类型 1:新增 2:移除
): Serializable{
    /**
     * Only values the shown code defines for operation, which stays mutable after construction.
     */
    companion object {
        const val OPERATION_ADD = 1
        const val OPERATION_REMOVE = 2
    }
}
