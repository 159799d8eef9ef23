/*
 * Serializable response envelope holding status, message, code and an untyped content payload;
 * upload replies extend it.
 */
package com.elvodex.middlemodule.upload

import java.io.Serializable

open class NewBaseResp : Serializable {
    var status = 0
    var message: String? = null
    var code = 0
    var content: Any? = null

    companion object {
        private const val serialVersionUID = -3546107816615825829L
    }
}
