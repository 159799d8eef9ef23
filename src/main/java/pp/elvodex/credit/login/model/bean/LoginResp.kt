package pp.elvodex.credit.login.model.bean

import com.elvodex.framework.network.bean.BaseResp

/**
 * 用户登录
 */
data class LoginResp(
        var scene: Int,
        var userGid: String,
        var userToken: String,
        var userid: String,
        var subChannelCode: Int,
        var lmAccessToken: String
) : BaseResp()
