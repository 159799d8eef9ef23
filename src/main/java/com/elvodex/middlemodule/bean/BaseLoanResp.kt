/*
 * Generic serializable response whose status is -1 until set, with a message and a nullable
 * content payload.
 */
package com.elvodex.middlemodule.bean

import java.io.Serializable

open class BaseLoanResp<T> : Serializable {
    var status: Int = -1
    var message: String? = ""
    var content :T?= null
}
