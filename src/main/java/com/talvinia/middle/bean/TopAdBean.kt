/*
 * Holds thirteen non-null String fields that all default to empty, so partial construction works;
 * flags such as withDialog are strings too, not booleans.
 */
package com.talvinia.middle.bean

data class TopAdBean(
    val title: String = "",
    val adContent: String = "",
    val adIcon: String = "",
    val adPicUrl: String = "",
    val cancel: String = "",
    val confirm: String = "",
    val content: String = "",
    val dialogPicUrl: String = "",
    val jumpUrl: String = "",
    val page: String = "",
    val withBackDialog: String = "",
    val withDialog: String = "",
    val adBelongSource: String = ""
)
