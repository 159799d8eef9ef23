package pp.elvodex.credit.login.model.bean

import com.elvodex.framework.network.bean.BaseReq

/**
 * 验证码登录: the phone, the SMS code, the code the user typed as password, and the channel and
 * device marks the login is attributed to (the channel goes in BaseReq's own field).
 */
class CodeLoginReq(
        var mobile: String,
        var verifyCode: String,
        var password: String,
        channel: String,
        var androidId: String,
        var hw_callback: String,
        var hw_down_install_time: String,
        var did: String
) : BaseReq() {
    init {
        this.channel = channel
    }
}
