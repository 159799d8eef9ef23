/*
 * Auto-login request carrying an optional user token and sub-channel.
 */
package pp.elvodex.credit.login.model.bean

import com.elvodex.framework.network.bean.BaseReq

class AutoLoginReq(
    var userToken: String? = null,
    var subChannel: String? = null
) : BaseReq()
