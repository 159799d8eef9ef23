package pp.elvodex.credit.login.model.bean

import com.elvodex.framework.network.bean.BaseReq

/**
 * 用户登出（退出登录）
 */
class LogoutReq(
        var mobile: String,
        var grantType: Int = 1,
        var userid: String
) : BaseReq()
