package pp.elvodex.credit.login.model.bean

import com.elvodex.framework.network.bean.BaseResp

/**
 * 用户登录
 */
data class LoginResp2(var status: Int,
                      var message: String,
                      var content: LoginResp) : BaseResp()
