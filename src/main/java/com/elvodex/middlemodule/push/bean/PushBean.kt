/*
 * Holds a push message's title, content and optional target page or URL.
 */
package com.elvodex.middlemodule.push.bean

import java.io.Serializable

data class PushBean(
    val title: String,
    val content: String,
    val page: String? = "",
    val url: String? = ""
) : Serializable
