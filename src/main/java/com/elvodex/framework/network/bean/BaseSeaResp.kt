/*
 * Serializable response holding a status and message, defaulting to -1 and empty.
 */
package com.elvodex.framework.network.bean

import java.io.Serializable

data class BaseSeaResp(
    val status: Int = -1,
    val message: String = ""
) : Serializable
