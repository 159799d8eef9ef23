package com.elvodex.framework.network.bean

import java.io.Serializable

/**
 * Base of the plain response beans: the common status fields of every answer.
 */
open class BaseResp : Serializable {
    var status: Int = -1
    var message: String? = ""
}
