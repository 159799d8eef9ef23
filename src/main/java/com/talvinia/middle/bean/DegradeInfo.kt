/*
 * Every field is nullable, and the degrade flag defaults to the string "0".
 */
package com.talvinia.middle.bean

data class DegradeInfo(
    val pageCode: String? = "",
    val degrade: String? = "0",
    val url: String? = ""
)
