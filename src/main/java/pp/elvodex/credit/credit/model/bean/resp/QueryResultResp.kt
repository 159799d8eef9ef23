/*
 * Response giving an integer status and message plus channel code, idCard and name strings.
 */
package pp.elvodex.credit.credit.model.bean.resp

import com.elvodex.framework.network.bean.BaseResp

@Suppress("unused")
class QueryResultResp(val status: Int, val message: String, val channelCode: String, val idCard: String, val name: String) : BaseResp()
