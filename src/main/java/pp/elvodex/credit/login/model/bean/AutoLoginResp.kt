/*
 * Auto-login response whose user identity, status and token fields stay null unless set;
 * subChannelCode is a non-null Int.
 */
package pp.elvodex.credit.login.model.bean

import com.elvodex.framework.network.bean.BaseResp

class AutoLoginResp : BaseResp() {
    var freezeStatus: String? = null
    var userGid: String? = null
    var userStatus: String? = null
    var userToken: String? = null
    var userid: String? = null
    var verifyToken: String? = null

    /**
     * 子渠道号 133
     */
    var subChannelCode: Int = 133
}
