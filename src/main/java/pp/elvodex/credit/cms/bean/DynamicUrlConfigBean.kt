/*
 * Immutable link config: a url, optional string parameters in Gson's insertion-ordered map, plus
 * login and interface fields.
 */
package pp.elvodex.credit.cms.bean

import com.google.gson.internal.LinkedTreeMap

data class DynamicUrlConfigBean(
    val config: Config = Config(),
    val needLogin: String = "",
    val relatingInterface: String = ""
) {
    data class Config(
        val parameter: LinkedTreeMap<String, String>? = null,    //这个可能没有
        val url: String = ""
    )
}
