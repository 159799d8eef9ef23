/*
 * BaseResp response holding an access token and its expiry, both as strings.
 */
package com.elvodex.middlemodule.bean

import com.elvodex.framework.network.bean.BaseResp

data class AccessTokenResp(
    var accessToken: String,
    var expiresIn: String
):BaseResp()
