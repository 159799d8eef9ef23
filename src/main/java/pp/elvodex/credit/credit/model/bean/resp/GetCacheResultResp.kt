/*
 * Response returning front and back image URLs with name and idCard strings.
 */
package pp.elvodex.credit.credit.model.bean.resp

import com.elvodex.framework.network.bean.BaseResp

@Suppress("unused")
class GetCacheResultResp(val frontImageUrl: String, val backImageUrl: String, val name: String, val idCard: String) : BaseResp()
