/*
 * Serializable response listing every GetReminderItemBean entry alongside an integer flag for
 * reminder content.
 */
package pp.elvodex.credit.h5.model.bean.resp

import pp.elvodex.credit.h5.model.bean.GetReminderItemBean

import java.io.Serializable

data class GetReminderItemsResp(
        val allItems:List<GetReminderItemBean>,
        val hasReminderContents: Int // 0 没有提醒内容，不展示弹窗。 1 有提醒内容，展示弹窗
):Serializable
