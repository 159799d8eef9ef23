/*
 * Response carrying a risk token, an old phone and an old user gid.
 */
package pp.elvodex.credit.credit.model.bean.resp

import com.elvodex.framework.network.bean.BaseResp

@Suppress("unused")
class GetOldUserInfoResp(val riskToken: String, val oldPhone: String, val oldUserGid: String) : BaseResp()
