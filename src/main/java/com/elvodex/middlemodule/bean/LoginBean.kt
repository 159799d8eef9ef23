/*
 * BaseReq login request where grantType defaults to 1; subChannel, oaid, callBack, downloadTime
 * and webId may be null.
 */
package com.elvodex.middlemodule.bean

import com.elvodex.framework.network.bean.BaseReq

data class LoginBean(
    val appId: String,
    val token: String,
    val subChannel: String?,
    val grantType: Int = 1,
    val anonymousID: String,
    val oaid: String?,
    val callBack: String?,
    val downloadTime: String?,
    val webId: String?
) : BaseReq()
