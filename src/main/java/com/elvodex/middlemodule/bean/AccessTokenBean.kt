/*
 * BaseReq request carrying app id, params, sign and user id.
 */
package com.elvodex.middlemodule.bean

import com.elvodex.framework.network.bean.BaseReq

data class AccessTokenBean(
    val appId: String,
    val params: String,
    val sign: String,
    val userId: String
) : BaseReq()
