/*
 * Response extending BaseResp that carries a list of CalendarItemBean entries.
 */
package pp.elvodex.credit.h5.model.bean.resp

import com.elvodex.framework.network.bean.BaseResp

import pp.elvodex.credit.h5.model.bean.CalendarItemBean

data class GetCalendarListResp(val contentList: List<CalendarItemBean>
) : BaseResp()
